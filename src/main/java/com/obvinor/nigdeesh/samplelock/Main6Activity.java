/*
 * Runs a three-stage PIN change on the keypad screen: the stored PIN first, then a new PIN, then
 * the new PIN again. onCreate sizes the layout areas, slots and keys from the screen's pixel size
 * and shows the first prompt. onClick writes each digit into password2 at position i, lights the
 * matching slot through fill_pass, and once five digits are in, acts according to flag (0 old PIN,
 * 1 new PIN, 2 confirmation). The stored PIN read into oldpass at stage 0 is passed back to
 * updatePassword at stage 2, so stage 0 must succeed before an update can happen. On a confirmed
 * match the stored PIN is updated and the screen finishes.
 */
package com.obvinor.nigdeesh.samplelock;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Main6Activity extends AppCompatActivity implements View.OnClickListener {
    Button fgpass;

    /**
     * Pixel sizes taken from the screen width in onCreate: slot image height, keypad button side,
     * and button text size.
     */
    public int imgsize, btnsize, txtsize;


    TextView txtconfirm;
    /**
     * Digits of the current entry, indexed by i; being static, one array is shared by all
     * instances of this class, and onCreate replaces it with a fresh one.
     */
    public static char[] password2;
    /**
     * Count of digits in the current entry, kept between 0 and 5 and reset to 0 whenever a stage
     * completes or fails.
     */
    public int i;

    Animation anim;
    /**
     * Holds the new PIN from stage 1 so that stage 2 can compare the confirmation against it.
     */
    public static char[] temp2;
    ImageView im1, im2, im3, im4, im5;
    /**
     * Stage of the change: 0 waits for the old PIN, 1 for the new PIN, 2 for its confirmation.
     */
    public int flag;
    Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, bck;

    /**
     * Stored PIN read at stage 0; stage 2 hands it to updatePassword together with the new PIN.
     */
    public String oldpass;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        /* Hide the action bar */

        getSupportActionBar().hide();

        /* Custom font for text fields*/

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/serif.ttf");


        // New char arrays start as all '\0', so an entry never begins with digits left from an
        // earlier screen.
        password2 = new char[5];
        temp2 = new char[5];


        /* The top layout takes 30% and the middle layout
         * takes 60% of the screen height.
         */
        RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_lockscreen_top);
        RelativeLayout rl_middle = (RelativeLayout) findViewById(R.id.rl_lockscreen_middle);
        RelativeLayout.LayoutParams params_top = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
        RelativeLayout.LayoutParams params_middle = (RelativeLayout.LayoutParams) rl_middle.getLayoutParams();


        /*
         * DisplayMetrics gives the screen resolution
         * Screen height is the height of the screen in pixel
         * Screen width is the width of screen in pixel
         */
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;


        // Integer math multiplies before dividing: a 1920-pixel-high screen gives 576 for the top
        // area and 1152 for the middle, 90% of the height between them.
        params_top.height = screenHeight*30/100;
        params_top.width = screenWidth;
        params_middle.height = screenHeight*60/100;
        params_middle.width = screenWidth;

        rl_top.setLayoutParams(params_top);
        rl_middle.setLayoutParams(params_middle);

        /* The passcode is a 5 digit number. The 5 image views at the top
         * show how many digits have been entered; their height is
         * 3/100 of the screen width.
         */

        im1 = (ImageView) findViewById(R.id.pass1);
        im2 = (ImageView) findViewById(R.id.pass2);
        im3 = (ImageView) findViewById(R.id.pass3);
        im4 = (ImageView) findViewById(R.id.pass4);
        im5 = (ImageView) findViewById(R.id.pass5);
        // On a 1080-pixel-wide screen this is 1080*3/100 = 32.
        imgsize = screenWidth * 3 / 100;
        im1.setMaxHeight(imgsize);
        im2.setMaxHeight(imgsize);
        im3.setMaxHeight(imgsize);
        im4.setMaxHeight(imgsize);
        im5.setMaxHeight(imgsize);

        /* The text size above the images is 3/100 of the screen width*/


        txtconfirm = (TextView) findViewById(R.id.txt_confirm);

        txtconfirm.setTypeface(typeFace);
        // The one-argument setTextSize takes scaled pixels, so the pixel-derived 32 is used as 32
        // sp.
        txtconfirm.setTextSize(imgsize);


        // The same slide-in animation is restarted each time the prompt text changes below.
        anim = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
        txtconfirm.setText("Enter Old Pin");
        txtconfirm.startAnimation(anim);


        /* Number pad buttons*/



        btn0 = (Button) findViewById(R.id.button0);
        btn1 = (Button) findViewById(R.id.button1);
        btn2 = (Button) findViewById(R.id.button2);
        btn3 = (Button) findViewById(R.id.button3);
        btn4 = (Button) findViewById(R.id.button4);
        btn5 = (Button) findViewById(R.id.button5);
        btn6 = (Button) findViewById(R.id.button6);
        btn7 = (Button) findViewById(R.id.button7);
        btn8 = (Button) findViewById(R.id.button8);
        btn9 = (Button) findViewById(R.id.button9);

        bck = (Button) findViewById(R.id.backspace);
        fgpass = (Button) findViewById(R.id.forgotpass);
        // The forgot-PIN button keeps its place in the shared layout but shows no text here.
        fgpass.setText("");

        /* Set font for the buttons*/

        btn0.setTypeface(typeFace);
        btn1.setTypeface(typeFace);
        btn2.setTypeface(typeFace);
        btn3.setTypeface(typeFace);
        btn4.setTypeface(typeFace);
        btn5.setTypeface(typeFace);
        btn6.setTypeface(typeFace);
        btn7.setTypeface(typeFace);
        btn8.setTypeface(typeFace);
        btn9.setTypeface(typeFace);

        bck.setTypeface(typeFace);


        /* Buttons size extends to 18/100 th of the screen width*/

        btnsize = screenWidth * 18 / 100;
        btn0.setHeight(btnsize);
        btn1.setHeight(btnsize);
        btn2.setHeight(btnsize);
        btn3.setHeight(btnsize);
        btn4.setHeight(btnsize);
        btn5.setHeight(btnsize);
        btn6.setHeight(btnsize);
        btn7.setHeight(btnsize);
        btn8.setHeight(btnsize);
        btn9.setHeight(btnsize);
        bck.setHeight(btnsize);

        btn0.setWidth(btnsize);
        btn1.setWidth(btnsize);
        btn2.setWidth(btnsize);
        btn3.setWidth(btnsize);
        btn4.setWidth(btnsize);
        btn5.setWidth(btnsize);
        btn6.setWidth(btnsize);
        btn7.setWidth(btnsize);
        btn8.setWidth(btnsize);
        btn9.setWidth(btnsize);
        bck.setWidth(btnsize);

        txtsize = screenWidth * 3 / 100;
        btn0.setTextSize(txtsize);
        btn1.setTextSize(txtsize);
        btn2.setTextSize(txtsize);
        btn3.setTextSize(txtsize);
        btn4.setTextSize(txtsize);
        btn5.setTextSize(txtsize);
        btn6.setTextSize(txtsize);
        btn7.setTextSize(txtsize);
        btn8.setTextSize(txtsize);
        btn9.setTextSize(txtsize);

        bck.setTextSize(txtsize);


    }

    @Override
    public void onClick(View v) {
        // Each digit key stores its digit at i % 5, which keeps the index inside the five-element
        // array, fills the slot for i, then advances i.
        switch (v.getId()) {
            case R.id.button1:
                password2[i % 5] = '1';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.button2:
                password2[i % 5] = '2';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.button3:
                password2[i % 5] = '3';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.button4:
                password2[i % 5] = '4';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.button5:
                password2[i % 5] = '5';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.button6:
                password2[i % 5] = '6';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.button7:
                password2[i % 5] = '7';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.button8:
                password2[i % 5] = '8';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.button9:
                password2[i % 5] = '9';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.button0:
                password2[i % 5] = '0';
                fill_pass(i);
                i = i + 1;
                break;
            case R.id.backspace:
                // Backspace decrements before choosing the slot: with i at 3 it clears slot three
                // and password2[2]; with nothing entered i drops to -1, no case matches, and the
                // check below resets it to 0.
                switch (--i) {
                    case 0:
                        im1.setBackgroundResource(R.drawable.password_bg);
                        password2[i] = '\0';
                        break;
                    case 1:
                        im2.setBackgroundResource(R.drawable.password_bg);
                        password2[i] = '\0';
                        break;
                    case 2:
                        im3.setBackgroundResource(R.drawable.password_bg);
                        password2[i] = '\0';
                        break;
                    case 3:
                        im4.setBackgroundResource(R.drawable.password_bg);
                        password2[i] = '\0';
                        break;
                    case 4:
                        im5.setBackgroundResource(R.drawable.password_bg);
                        password2[i] = '\0';
                        break;
                }
                if(i<0 || i > 5){
                    i = 0;
                }
                break;

        }
        // Stage 0 check once five digits are in; each stage block sets i back to 0, so a later
        // block in this method cannot also fire on the same press.
        if(i == 5 && flag == 0){
            /** Once the user has entered a 5 digit passcode, it is checked against
             * the stored passcode before a new one can be entered.
             */
             String s = String.valueOf(password2);

            // A helper is opened for this one read and closed right after it.
            final DatabaseHelper db = new DatabaseHelper(getApplicationContext());
            // The stored PIN is the first column of the first row; this expects at least one
            // stored PIN row to exist.
            Cursor cr = db.getPassword(db);
            cr.moveToFirst();
            oldpass = cr.getString(0);
            cr.close();
            db.close();


            // A match moves to stage 1; a mismatch keeps flag at 0 and restarts entry, the old
            // digits being overwritten as new ones are typed.
            if(s.equals(oldpass)){

            flag = 1;
            i = 0;
            txtconfirm.setText("Enter New Pin");
            txtconfirm.startAnimation(anim);
            }
            else {

                flag = 0;
                i = 0;
                txtconfirm.setText("Re-enter PIN");
                txtconfirm.startAnimation(anim);
            }

            // Every slot returns to the empty image for the next entry.
            im1.setBackgroundResource(R.drawable.password_bg);
            im2.setBackgroundResource(R.drawable.password_bg);
            im3.setBackgroundResource(R.drawable.password_bg);
            im4.setBackgroundResource(R.drawable.password_bg);
            im5.setBackgroundResource(R.drawable.password_bg);
        }
        // Stage 1: the new PIN is copied into temp2 and password2 is cleared to '\0' for the
        // confirmation entry.
        if(i==5 && flag == 1){
            flag = 2;
            i = 0;
            for(int j=0;j<5;j++) {
                temp2[j] = password2[j];
                password2[j] = '\0';
            }
            i = 0;
            txtconfirm.setText("Confirm Pin");
            txtconfirm.startAnimation(anim);

            im1.setBackgroundResource(R.drawable.password_bg);
            im2.setBackgroundResource(R.drawable.password_bg);
            im3.setBackgroundResource(R.drawable.password_bg);
            im4.setBackgroundResource(R.drawable.password_bg);
            im5.setBackgroundResource(R.drawable.password_bg);
        }

        // Stage 2: both arrays become five-character strings and are compared.
        if(i == 5 && flag ==2){
            String s = String.valueOf(password2);
            String s1 = String.valueOf(temp2);
            if(s.equals(s1)){
                txtconfirm.setText("Pin Changed");
                txtconfirm.startAnimation(anim);
                final DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                // The new PIN and the oldpass read at stage 0 go to updatePassword, then finish
                // closes the screen.
                db.updatePassword(db,s,oldpass);
                this.finish();

            }
            else
            {
                // On mismatch the flow drops back to stage 1, so the user types the new PIN again
                // rather than the old one.
                txtconfirm.setText("Re-enter Pin");
                txtconfirm.startAnimation(anim);
                i = 0;
                flag = 1;
                im1.setBackgroundResource(R.drawable.password_bg);
                im2.setBackgroundResource(R.drawable.password_bg);
                im3.setBackgroundResource(R.drawable.password_bg);
                im4.setBackgroundResource(R.drawable.password_bg);
                im5.setBackgroundResource(R.drawable.password_bg);
            }

        }


    }

    /**
     * Lights the slot for position i, 0 to 4; any other value changes nothing, so presses past the
     * fifth digit leave the slots as they are.
     */
    public void fill_pass(int i) {
        switch (i) {
            case 0:
                im1.setBackgroundResource(R.drawable.password_bg_filled);
                break;
            case 1:
                im2.setBackgroundResource(R.drawable.password_bg_filled);
                break;
            case 2:
                im3.setBackgroundResource(R.drawable.password_bg_filled);
                break;
            case 3:
                im4.setBackgroundResource(R.drawable.password_bg_filled);
                break;
            case 4:
                im5.setBackgroundResource(R.drawable.password_bg_filled);
                break;
        }

    }

}
