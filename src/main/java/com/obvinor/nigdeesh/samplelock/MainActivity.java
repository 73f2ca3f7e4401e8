/*
 * Sets a five-digit PIN by asking for it twice on the keypad screen. onCreate sizes the layout
 * areas, slots and keys from the screen's pixels; onClick builds each entry in password2 and
 * lights slots through fill_pass. When five digits are in, it either saves a first entry into
 * temp2 and asks for confirmation, or compares the confirmation with temp2. A match marks setup as
 * done in shared preferences: on the very first run it replaces any stored PIN and opens
 * Main7Activity for the security question, otherwise it updates the stored PIN and opens
 * Main2Activity. A mismatch clears temp2 and starts over, and back leaves to the home screen.
 */
package com.obvinor.nigdeesh.samplelock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    Button fgpass;

    public int imgsize, btnsize, txtsize;


    TextView txtconfirm;
    /**
     * Digits of the current entry; being static, the array is shared by all instances of this
     * class, and onCreate reallocates it.
     */
    public static char[] password2;
    /**
     * Number of digits in the current entry, kept between 0 and 5.
     */
    public int i;
    Animation anim;
    /**
     * First entry of the new PIN; temp2[0] == '\0' means no first entry is held yet.
     */
    public static char[] temp2;
    ImageView im1, im2, im3, im4, im5;

    /**
     * 0 while the first entry is awaited, 1 once it is held in temp2 and the confirmation is
     * awaited.
     */
    public int flag;

    Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, bck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        /* Hide the action bar */

        getSupportActionBar().hide();





        /* Custom font for text fields*/

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/serif.ttf");


        // New char arrays are all '\0', which is the state onClick's first-entry branch expects of
        // temp2.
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


        // Integer math: a 2400-pixel-high screen gives 720 for the top area and 1440 for the
        // middle.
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
        // 3% of the width, so a 1080-pixel-wide screen gives 32; the same value is reused as the
        // prompt's text size.
        imgsize = screenWidth * 3 / 100;
        im1.setMaxHeight(imgsize);
        im2.setMaxHeight(imgsize);
        im3.setMaxHeight(imgsize);
        im4.setMaxHeight(imgsize);
        im5.setMaxHeight(imgsize);

        /* The text size above the images is 3/100 of the screen width*/


        txtconfirm = (TextView) findViewById(R.id.txt_confirm);

        txtconfirm.setTypeface(typeFace);
        // The one-argument setTextSize takes scaled pixels, so the pixel count is applied as an sp
        // value.
        txtconfirm.setTextSize(imgsize);

        anim = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);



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
    public void onBackPressed(){
        // Opens the home screen with CLEAR_TOP, finishes this activity, then System.exit(0) ends
        // the whole app process rather than just this screen.
        Intent _intent = new Intent(Intent.ACTION_MAIN);
        _intent.addCategory(Intent.CATEGORY_HOME);
        _intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(_intent);
        this.finish();
        System.exit(0);
    }


    @Override
    public void onClick(View v) {
        // Each digit key writes at i % 5, which keeps the index inside the array, lights slot i,
        // then advances i.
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
                // and password2[2]; with nothing entered i becomes -1, no case matches, and the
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
        // The three branches form one else-if chain, so a single press runs at most one of them.
        if(i == 5 && flag == 0 && temp2[0] == '\0'){
            /** Once the user has entered a 5 digit passcode, it will be temperorily stored in
             * the temp passcode cariable. The user then needs to reenter the same passcode in order to
             * cretate a new passcode for the application.
             */
            for(int j=0;j<5;j++) {
                temp2[j] = password2[j];
                // No key produces 'a', so password2 cannot equal temp2 until five new digits
                // overwrite it.
                password2[j] = 'a';
            }
            // The count restarts so the confirmation fills from the first slot.
            i = 0;
            flag = 1;
            txtconfirm.setText("CONFIRM PIN");
            txtconfirm.startAnimation(anim);
            im1.setBackgroundResource(R.drawable.password_bg);
            im2.setBackgroundResource(R.drawable.password_bg);
            im3.setBackgroundResource(R.drawable.password_bg);
            im4.setBackgroundResource(R.drawable.password_bg);
            im5.setBackgroundResource(R.drawable.password_bg);
        } else if(i == 5
                  && temp2[0] == password2[0]
                  && temp2[1] == password2[1]
                  && temp2[2] == password2[2]
                  && temp2[3] == password2[3]
                  && temp2[4] == password2[4] ){
            // Reached on a later five-digit entry whose every character equals the first entry
            // held in temp2.
            txtconfirm.setText("PIN VERIFIED");
            // Records in FIRSTPREFERENCE that setup has run; commit writes it synchronously.
            SharedPreferences prefs = getSharedPreferences("FIRSTPREFERENCE", MODE_PRIVATE);
            prefs.edit().putBoolean("isFirstRun", false).commit();

            txtconfirm.startAnimation(anim);
            i = 0;

            SharedPreferences settings = getSharedPreferences("SECONDPREFERENCE", MODE_PRIVATE);
            // isFirstTimeRun defaults to true when it has never been written, so the first
            // verified PIN takes the first-run path.
            Boolean isFirstTimeRun = settings.getBoolean("isFirstTimeRun", true);

            if(isFirstTimeRun) {
                final DatabaseHelper DB = new DatabaseHelper(getApplicationContext());
                String s = String.valueOf(password2);
                SQLiteDatabase db = DB.getWritableDatabase();
                // The passwordd table is emptied before putPassword stores the new PIN.
                db.execSQL("DELETE FROM passwordd");
                DB.putPassword(DB, s);
                // finish comes before startActivity; the security-question screen still opens and
                // this screen leaves the back stack.
                MainActivity.this.finish();

                Intent i = new Intent(this, Main7Activity.class);
                startActivity(i);
            }
            SharedPreferences.Editor editor = getSharedPreferences("SECONDPREFERENCE", MODE_PRIVATE).edit();
            // This is written after the check above, but both ifs use the local isFirstTimeRun read
            // earlier. Exactly one of them runs per verified PIN.
            editor.putBoolean("isFirstTimeRun", false).commit();


            if (!isFirstTimeRun) {

                final DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                // On later runs the current stored PIN is read from the first column of the first
                // row, which expects a stored row such as the one the first-run path writes.
                Cursor cr = db.getPassword(db);
                cr.moveToFirst();
                String oldpass = cr.getString(0);

                // The confirmed entry replaces the stored PIN that was just read.
                db.updatePassword(db, String.valueOf(password2), oldpass);
                cr.close();
                db.close();

                final Intent i = new Intent(this,Main2Activity.class);

                MainActivity.this.finish();
                startActivity(i);
            }




        } else if (i == 5
                   && (temp2[0] != password2[0]
                   ||temp2[1] != password2[1]
                   ||temp2[2] != password2[2]
                   ||temp2[3] != password2[3]
                   ||temp2[4] != password2[4])){

            txtconfirm.setText("Re-enter PIN");
            txtconfirm.startAnimation(anim);
            // temp2 goes back to '\0' and flag to 0, so the next five digits are taken as a fresh
            // first entry.
            for(int j=0;j<5;j++){
                temp2[j]= '\0';
            }
            i = 0;
            flag = 0;
            im1.setBackgroundResource(R.drawable.password_bg);
            im2.setBackgroundResource(R.drawable.password_bg);
            im3.setBackgroundResource(R.drawable.password_bg);
            im4.setBackgroundResource(R.drawable.password_bg);
            im5.setBackgroundResource(R.drawable.password_bg);
        }


    }

    /**
     * Lights the slot for position i, 0 to 4; other values are ignored, so pressing past the fifth
     * digit changes no slot.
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
