/*
 * A five-digit PIN lock screen. On creation it checks the "FIRSTPREFERENCE" first-run flag and
 * sizes the layout bands, dots and keys as percentages of the screen. Each keypad press goes
 * through onClick, which stores the digit in password1 and lights a dot via fill_pass. When the
 * fifth digit arrives, the stored PIN is read from DatabaseHelper into temp1 and compared
 * character by character; a match opens Main2Activity. The "Forgot Password" button checks a
 * stored security answer and, if it matches, opens MainActivity.
 */
package com.obvinor.nigdeesh.samplelock;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Main3Activity extends AppCompatActivity {
    /**
     * password1 holds the digits typed so far, one per slot from 0 to 4.
     */
    public char[] password1;
    /**
     * temp1 holds the first five characters of the stored PIN and is refilled each time a fifth
     * digit is entered.
     */
    public char[] temp1;
    /**
     * i is both the count of digits typed and the index of the next slot to fill in password1.
     */
    int i=0,flag,imgsize,btnsize,txtsize;
    ImageView im1,im2,im3,im4,im5;
    Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,bck,forgotpass;
    Animation anim;
    TextView txtconfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences pref = getSharedPreferences("FIRSTPREFERENCE", MODE_PRIVATE);
        // The flag defaults to true when "isFirstRun" has never been written, so an empty
        // preference file opens MainActivity with the "firsttime" extra. This activity still goes
        // on to build its own screen below.
        Boolean isFirstRun = pref.getBoolean("isFirstRun", true);

        if(isFirstRun)
        {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("firsttime","firsttime");
            startActivity(intent);
        }
        getSupportActionBar().hide();
        Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/serif.ttf");
        password1 = new char[5];
        temp1 = new char[5];
        RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.rl_lockscreen_top);
        RelativeLayout rl_middle = (RelativeLayout) findViewById(R.id.rl_lockscreen_middle);
        RelativeLayout.LayoutParams params_top = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
        RelativeLayout.LayoutParams params_middle = (RelativeLayout.LayoutParams) rl_middle.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        // Integer percentages of the display truncate. For example, a 1920-pixel-tall screen gives
        // a top band of 576 and a middle band of 1152, leaving 10% for the rest of the layout.
        params_top.height = (screenHeight * 30) / 100;
        params_top.width = screenWidth;
        params_middle.height = (screenHeight * 60) / 100;
        params_middle.width = screenWidth;

        rl_top.setLayoutParams(params_top);
        rl_middle.setLayoutParams(params_middle);

        im1=(ImageView)findViewById(R.id.pass1);
        im2=(ImageView)findViewById(R.id.pass2);
        im3=(ImageView)findViewById(R.id.pass3);
        im4=(ImageView)findViewById(R.id.pass4);
        im5=(ImageView)findViewById(R.id.pass5);

        // The dot height is capped at 3% of the width, so a 1080-pixel-wide screen gives 32. The
        // same number is reused as the confirm text size, which setTextSize(float) reads as sp.
        imgsize=(screenWidth*3)/100;
        im1.setMaxHeight(imgsize);
        im2.setMaxHeight(imgsize);
        im3.setMaxHeight(imgsize);
        im4.setMaxHeight(imgsize);
        im5.setMaxHeight(imgsize);

        txtconfirm=(TextView)findViewById(R.id.txt_confirm);
        txtconfirm.setTypeface(typeFace);
        txtconfirm.setTextSize(imgsize);
        anim=AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);

        btn0=(Button)findViewById(R.id.button0);
        btn1=(Button)findViewById(R.id.button1);
        btn2=(Button)findViewById(R.id.button2);
        btn3=(Button)findViewById(R.id.button3);
        btn4=(Button)findViewById(R.id.button4);
        btn5=(Button)findViewById(R.id.button5);
        btn6=(Button)findViewById(R.id.button6);
        btn7=(Button)findViewById(R.id.button7);
        btn8=(Button)findViewById(R.id.button8);
        btn9=(Button)findViewById(R.id.button9);
        bck=(Button)findViewById(R.id.backspace);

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


        // Each key is a square of 18% of the width: 1080 * 18 / 100 = 194 pixels per side.
        btnsize=(screenWidth*18)/100;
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

        // This uses the same formula as imgsize. Because setTextSize(float) takes sp, the text is
        // larger in pixels on denser screens.
        txtsize=(screenWidth*3)/100;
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

        forgotpass=(Button)findViewById(R.id.forgotpass);
        forgotpass.setText("Forgot Password");
        // OR-ing in the underline flag keeps the paint flags the button already had.
        forgotpass.setPaintFlags(forgotpass.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                // Column 0 is the question and column 1 is the answer. The reads below assume
                // moveToFirst found a row.
                Cursor cr = db.getQuestion(db);
                cr.moveToFirst();
                final String oldans=cr.getString(1);
                String ques=cr.getString(0);
                cr.close();
                // An empty stored answer is treated as "no question set", so a toast is shown
                // instead of the dialog.
                if(!oldans.equals("")) {
                    final Dialog d1=new Dialog(Main3Activity.this);
                    d1.setContentView(R.layout.ques_dialog);
                    d1.setTitle("Security Question");
                    d1.setCancelable(true);
                    d1.show();
                    final EditText ed_quest=(EditText)d1.findViewById(R.id.ed_quest);
                    final EditText ed_answ=(EditText)d1.findViewById(R.id.ed_answ);
                    // The question field is disabled so it can be read but not edited.
                    ed_quest.setEnabled(false);
                    ed_quest.setText(ques);
                    Button b1=(Button)d1.findViewById(R.id.bt_change);
                    b1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String newansw=ed_answ.getText().toString();
                            // An empty answer leaves the dialog open with "Field Missing". Any
                            // non-empty answer closes it, whether right or wrong.
                            if(!newansw.isEmpty()) {
                                // The comparison is exact and case-sensitive, so "Blue" against a
                                // stored "blue" counts as wrong.
                                if(oldans.equals(newansw)){
                                    Toast.makeText(Main3Activity.this,"Answer correct",Toast.LENGTH_SHORT).show();
                                    // A correct answer opens MainActivity without the "firsttime"
                                    // extra used on first run.
                                    Intent i=new Intent(getApplicationContext(),MainActivity.class);
                                    startActivity(i);
                                }
                                else{
                                    Toast.makeText(Main3Activity.this,"Answer wrong",Toast.LENGTH_SHORT).show();
                                }
                                d1.dismiss();
                            }
                            else {
                                Toast.makeText(Main3Activity.this, "Field Missing", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }else{
                    Toast.makeText(Main3Activity.this,"Sorry, you did not set any security question",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Each digit is written to password1[i], then fill_pass(i++) receives the old index. For
     * example, the third digit lands in slot 2 and lights im3 before i becomes 3.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.button1:
                password1[i]='1';fill_pass(i++);break;
            case R.id.button2:
                password1[i]='2';fill_pass(i++);break;
            case R.id.button3:
                password1[i]='3';fill_pass(i++);break;
            case R.id.button4:
                password1[i]='4';fill_pass(i++);break;
            case R.id.button5:
                password1[i]='5';fill_pass(i++);break;
            case R.id.button6:
                password1[i]='6';fill_pass(i++);break;
            case R.id.button7:
                password1[i]='7';fill_pass(i++);break;
            case R.id.button8:
                password1[i]='8';fill_pass(i++);break;
            case R.id.button9:
                password1[i]='9';fill_pass(i++);break;
            case R.id.button0:
                password1[i]='0';fill_pass(i++);break;
            case R.id.backspace:
                // Backspace decrements first, then clears the dot and digit at the new index. With
                // i=3, i becomes 2, blanking im3 and password1[2]. At most one of these ifs can
                // match.
                if(--i==0) {im1.setBackgroundResource(R.drawable.password_bg); password1[i]='\0';}
                if(i==1) {im2.setBackgroundResource(R.drawable.password_bg); password1[i]='\0';}
                if(i==2) {im3.setBackgroundResource(R.drawable.password_bg); password1[i]='\0';}
                if(i==3) {im4.setBackgroundResource(R.drawable.password_bg); password1[i]='\0';}
                if(i==4) {im5.setBackgroundResource(R.drawable.password_bg); password1[i]='\0';}
                // backspace on an empty PIN keeps the index at zero
                if(i<0 || i>5)
                    i=0;
                break;
            default:
        }
        // The stored PIN is fetched only once five digits are in, and just its first five
        // characters are copied into temp1.
        if(i==5) {
            DatabaseHelper DB1 = new DatabaseHelper(getApplicationContext());
            Cursor cr = DB1.getPassword(DB1);
            cr.moveToFirst();
            String storedpass=cr.getString(0);
            cr.close();
            temp1[0]=storedpass.charAt(0);
            temp1[1]=storedpass.charAt(1);
            temp1[2]=storedpass.charAt(2);
            temp1[3]=storedpass.charAt(3);
            temp1[4]=storedpass.charAt(4);

        }
        // Both branches require i==5, so a press that leaves fewer digits changes nothing here. On
        // a match, i is reset so the next entry starts over, then Main2Activity opens while the
        // dots stay filled.
        if(i==5 && temp1[0]==password1[0] && temp1[1]==password1[1] && temp1[2]==password1[2] && temp1[3]==password1[3] && temp1[4]==password1[4]) {
            txtconfirm.setText("PIN VERIFIED");
            txtconfirm.startAnimation(anim);
            i = 0;
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
        }
        else if(i==5 && (temp1[0]!=password1[0] || temp1[1]!=password1[1] || temp1[2]!=password1[2] || temp1[3]!=password1[3] || temp1[4]!=password1[4])) {
            txtconfirm.setText("Re-enter PIN");
            txtconfirm.startAnimation(anim);
            i=0;flag=0;
            im1.setBackgroundResource(R.drawable.password_bg);
            im2.setBackgroundResource(R.drawable.password_bg);
            im3.setBackgroundResource(R.drawable.password_bg);
            im4.setBackgroundResource(R.drawable.password_bg);
            im5.setBackgroundResource(R.drawable.password_bg);
        }
    }

    /**
     * Maps slots 0 to 4 onto dots im1 to im5. Any other index is ignored.
     */
    public void fill_pass(int i) {
        switch(i)
        {
            case 0:im1.setBackgroundResource(R.drawable.password_bg_filled);break;
            case 1:im2.setBackgroundResource(R.drawable.password_bg_filled);break;
            case 2:im3.setBackgroundResource(R.drawable.password_bg_filled);break;
            case 3:im4.setBackgroundResource(R.drawable.password_bg_filled);break;
            case 4:im5.setBackgroundResource(R.drawable.password_bg_filled);break;
        }
    }

}
