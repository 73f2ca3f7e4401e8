/*
 * Shows one stored record read-only. The record id comes from the "uniqueid" extra and is matched
 * against column 0 of every row from DatabaseHelper.getInformation, and the matching row fills the
 * username, password and note views. The action bar menu either opens Main5Activity to edit the
 * same id or goes up to Main2Activity.
 */
package com.obvinor.nigdeesh.samplelock;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class Main4Activity extends AppCompatActivity {
    TextView txt_title,txt_un,txt_pass,txt_note;
    TextView textView3,textView5,textView7;
    /**
     * title holds the record id, not the row's title column. It is passed on to the editor.
     */
    public String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth=metrics.widthPixels;

        // 3% of the width is used as an sp size, so a 1080-pixel-wide screen gives 32.
        int txtsize=(screenWidth*3)/100;
        title=getIntent().getStringExtra("uniqueid");

        txt_title=(TextView)findViewById(R.id.textView2);
        txt_un=(TextView)findViewById(R.id.textView4);
        txt_pass=(TextView)findViewById(R.id.textView6);
        txt_note=(TextView)findViewById(R.id.textView8);
        textView3=(TextView)findViewById(R.id.textView3);
        textView5=(TextView)findViewById(R.id.textView5);
        textView7=(TextView)findViewById(R.id.textView7);
        DatabaseHelper db=new DatabaseHelper(getApplicationContext());
        // The loop scans every row. A row whose column 0 equals the id fills the views from
        // columns 1 to 4, and if several rows match, the last one wins. The body runs on the first
        // row before moveToNext is checked.
        Cursor cr=db.getInformation(db);
        cr.moveToFirst();
        do{
            if(title.equals(cr.getString(0))) {
                txt_title.setText(cr.getString(1));
                txt_un.setText(cr.getString(2));
                txt_pass.setText(cr.getString(3));
                txt_note.setText(cr.getString(4));
            }
        }while(cr.moveToNext());
        cr.close();
        db.close();

        Typeface typeFace=Typeface.createFromAsset(this.getAssets(),"fonts/serif.ttf");
        txt_title.setTypeface(typeFace);
        txt_un.setTypeface(typeFace);
        txt_pass.setTypeface(typeFace);
        txt_note.setTypeface(typeFace);
        textView3.setTypeface(typeFace);
        textView5.setTypeface(typeFace);
        textView7.setTypeface(typeFace);

        txt_title.setTextSize(txtsize);
        txt_un.setTextSize(txtsize);
        txt_pass.setTextSize(txtsize);
        txt_note.setTextSize(txtsize);
        txt_title.setPaintFlags(txt_title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // This replaces the text set from column 1 during the scan, so the heading shows the id.
        txt_title.setText(title);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.listitem_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        // Edit passes the id plus "notempty" so the editor prefills its fields. finish() removes
        // this screen, and the editor shows the record again by starting a new one.
        if (id == R.id.edit) {
            Intent i=new Intent(getApplicationContext(),Main5Activity.class);
            i.putExtra("uniqueid",title);
            i.putExtra("flag","notempty");
            finish();
            startActivity(i);
        }

        // With FLAG_ACTIVITY_CLEAR_TOP, an existing Main2Activity is brought forward and any
        // activities above it are closed.
        if(id==android.R.id.home){
            Intent i=new Intent(getApplicationContext(),Main2Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        // Returns false for every item, including the two handled above.
        return false;
    }

}
