/*
 * An edit form for one stored record, selected by the "uniqueid" extra. When the "flag" extra is
 * "notempty", onCreate prefills the four fields from the row whose column 0 matches the id. Save
 * reads the fields, calls DatabaseHelper.updateInformation for each matching row, then opens
 * Main4Activity for the same id and finishes so the form leaves the back stack.
 */
package com.obvinor.nigdeesh.samplelock;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Main5Activity extends AppCompatActivity {
    EditText ed_title,ed_un,ed_pass,ed_desc;
    TextView txt_username,txt_password,txt_note;
    String str_title,str_desc,str_pass,str_un;
    Button save;
    /**
     * uniqueid selects the row to edit, and flag set to "notempty" requests the prefill.
     */
    public String uniqueid;
    public String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);
        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth=metrics.widthPixels;

        int txtsize=(screenWidth*3)/100;

        Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/serif.ttf");
        ed_title=(EditText)findViewById(R.id.textView2);
        ed_un=(EditText)findViewById(R.id.textView4);
        ed_pass=(EditText)findViewById(R.id.textView6);
        ed_desc=(EditText)findViewById(R.id.textView8);
        save=(Button)findViewById(R.id.myFAB);

        txt_username=(TextView)findViewById(R.id.txt_username);
        txt_password=(TextView)findViewById(R.id.txt_password);
        txt_note=(TextView)findViewById(R.id.txt_desc);

        txt_username.setTextSize(txtsize);
        txt_username.setTypeface(typeFace);
        txt_password.setTextSize(txtsize);
        txt_password.setTypeface(typeFace);
        txt_note.setTextSize(txtsize);
        txt_note.setTypeface(typeFace);
        ed_title.setTextSize(txtsize);
        ed_title.setTypeface(typeFace);
        ed_un.setTypeface(typeFace);
        ed_pass.setTypeface(typeFace);
        ed_desc.setTypeface(typeFace);
        save.setTypeface(typeFace);
        save.setTextSize(txtsize);

        flag="empty";
        Intent i=getIntent();
        uniqueid=i.getStringExtra("uniqueid");
        // The "flag" extra must be supplied, because the check below calls equals on it.
        flag=i.getStringExtra("flag");
        DatabaseHelper db=new DatabaseHelper(getApplicationContext());
        Cursor cr=db.getInformation(db);
        cr.moveToFirst();
        // Prefill copies columns 1 to 4 of each row whose id matches; with duplicates, the last
        // matching row wins.
        if(flag.equals("notempty")) {
            do {
                if (uniqueid.equals(cr.getString(0))) {
                    ed_title.setText(cr.getString(1));
                    ed_un.setText(cr.getString(2));
                    ed_pass.setText(cr.getString(3));
                    ed_desc.setText(cr.getString(4));
                }
            } while (cr.moveToNext());
        }
        cr.close();
        db.close();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the intent again at save time rather than reusing the field.
                Intent i=getIntent();
                uniqueid=i.getStringExtra("uniqueid");
                str_title=ed_title.getText().toString();
                str_un=ed_un.getText().toString();
                str_pass=ed_pass.getText().toString();
                str_desc=ed_desc.getText().toString();
                DatabaseHelper DB1=new DatabaseHelper(getApplicationContext());
                Cursor cr=DB1.getInformation(DB1);
                cr.moveToFirst();
                // updateInformation runs once per matching row. If no row matches, nothing is
                // written, but the toast and navigation below still happen.
                do{
                    if(uniqueid.equals(cr.getString(0))) {
                        DB1.updateInformation(DB1,uniqueid,str_title,str_un,str_pass,str_desc);
                    }
                }while(cr.moveToNext());
                cr.close();
                DB1.close();
                Toast.makeText(Main5Activity.this,"Successfully added",Toast.LENGTH_SHORT).show();
                // Opening Main4Activity with the id shows the saved values, and finish() means
                // back does not return to the form.
                Intent intent=new Intent(getApplicationContext(),Main4Activity.class);
                intent.putExtra("uniqueid",uniqueid);
                startActivity(intent);
                finish();
            }
        });
    }

}
