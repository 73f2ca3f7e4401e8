/*
 * Shows the saved category names in a list and lets the user manage them and the lock settings.
 * onCreate copies the list-name column of every informations row into itemList, which backs the
 * ArrayAdapter. Tapping a name opens Main4Activity. Long-pressing a name starts an action mode
 * whose delete removes that name's rows and recreates the activity, which reloads the list from
 * the database. The options menu can add a category, open the password screen, edit the security
 * question in a dialog, or show About. Adding a category updates itemList, the adapter and the
 * database by hand, one after another.
 */
package com.obvinor.nigdeesh.samplelock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends AppCompatActivity {
    public static ListView listView;
    ArrayAdapter arrayAdapter;
    ImageView imageView;

    /**
     * In-memory copy of the category names that the adapter displays directly, so every change
     * must be followed by notifyDataSetChanged.
     */
    List<String> itemList = new ArrayList<String>();
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        Cursor cr = db.getInformation(db);
        // moveToFirst on an empty cursor returns false, so the count check below keeps the
        // do-while from reading a row that is not there.
        cr.moveToFirst();

        if (cr.getCount()!=0){
            do{
                // Rows with an empty list name are left out of the list.
                if( !cr.getString(0).isEmpty() ){
                    itemList.add(cr.getString(0));
                }

            }while (cr.moveToNext());
        }
        cr.close();

        listView=(ListView)findViewById(R.id.listView);
        imageView=(ImageView)findViewById(R.id.imageView);
        arrayAdapter= new ArrayAdapter<String>(this, R.layout.mainlist,itemList);
        listView.setAdapter(arrayAdapter);
        // With no categories, the placeholder image prompts the user to create one; addItem hides
        // it once an item is added.
        if( arrayAdapter.getCount()==0 ){
            imageView.setImageResource(R.drawable.create_new);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's text is the category name, and it is passed as "uniqueid" so
                // the next screen can find that category's rows.
                String product = ((TextView)view).getText().toString();
                Toast.makeText(Main2Activity.this,product,Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(),Main4Activity.class);
                i.putExtra("uniqueid",product);
                startActivity(i);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is captured here because the callback runs later, after the user picks
                // delete.
                String deletelistname = itemList.get(position);
                startActionMode( new ActionBarCallBack(deletelistname) );
                return true;
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen, then finishes and ends the process, so back does not
        // return to an earlier screen of this app.
        Intent intent= new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        System.exit(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainpage_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


            if (id == R.id.add) {
                addItem();
            }
        if (id==R.id.changepassword)
        {
            Intent i=new Intent(getApplicationContext(),Main6Activity.class);
            startActivity(i);
        }
        if (id==R.id.changequestion)
        {
            final Dialog d1=new Dialog(this);
            d1.setContentView(R.layout.ques_dialog);
            d1.setTitle("Change Security Question");
            d1.setCancelable(true);
            d1.show();

            final EditText ed_quest=(EditText)d1.findViewById(R.id.ed_quest);
            final EditText ed_answ=(EditText)d1.findViewById(R.id.ed_answ);
            Button b1=(Button)d1.findViewById(R.id.bt_change);

            b1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String newques=ed_quest.getText().toString();
                    String newansw=ed_answ.getText().toString();

                    if(!newques.isEmpty() && !newansw.isEmpty() ){
                        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                        Cursor cr=db.getQuestion(db);
                        // Uses the question in the first stored row as the key for updateQuestion,
                        // so a question row must already exist.
                        cr.moveToFirst();
                        String oldques = cr.getString(0);
                        cr.close();
                        db.updateQuestion(db,oldques,newques,newansw);
                        Toast.makeText(Main2Activity.this,"Question changed",Toast.LENGTH_SHORT).show();
                        d1.dismiss();
                    }
                    else
                        Toast.makeText(Main2Activity.this,"Field Missing",Toast.LENGTH_SHORT).show();
                }
            });

        }
        if (id==R.id.about) {
            startActivity(new Intent(this,About.class));
        }
        return false;
    }

    public void addItem(){

            //add pop-up for adding item
            final Dialog d = new Dialog(this);
            d.setContentView(R.layout.dialog);
            d.setTitle("Add category");
            d.setCancelable(true);
            d.show();

            // The views are looked up on the dialog, not the activity, because they belong to the
            // dialog's layout.
            final EditText edit = (EditText) d.findViewById(R.id.editTextnewitem);
            Button b = (Button) d.findViewById(R.id.button1);

            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                    String listnames = edit.getText().toString();

                    // Duplicates are checked against the in-memory list, which holds the names
                    // loaded at start plus those added here. For example, entering "Bank" when
                    // "Bank" is already listed shows "Name already present" and saves nothing.
                    if( !itemList.contains(listnames) && !listnames.isEmpty() ) {
                        itemList.add(listnames);
                        arrayAdapter.notifyDataSetChanged();
                        DatabaseHelper DB=new DatabaseHelper(ctx);
                        // Only the category name is stored; the other columns stay null for now.
                        DB.putInformation(DB,listnames,null,null,null,null);

                        if(!itemList.isEmpty())
                            imageView.setVisibility(View.INVISIBLE);

                        Intent i = new Intent(getApplicationContext(),Main5Activity.class);
                        i.putExtra("uniqueid",listnames);
                        i.putExtra("flag","empty");
                        startActivity(i);
                    }
                    else if( !listnames.isEmpty() )
                        Toast.makeText(Main2Activity.this,"Name already present",Toast.LENGTH_SHORT).show();

                        d.dismiss();

                    // Reads the field again so that an empty entry, which skipped both branches
                    // above, still gets a message.
                    if( edit.getText().toString().isEmpty() )
                        Toast.makeText(Main2Activity.this,"Name missing",Toast.LENGTH_SHORT).show();

                }

            });

        }

    /**
     * Action mode callback bound to one category name; it inflates the delete menu and carries out
     * the deletion.
     */
    private class ActionBarCallBack implements ActionMode.Callback {

        String listName;

        public ActionBarCallBack(String listn){
            listName = listn;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.deletion_menu,menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            mode.setTitle("Delete Item");
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if( item.getItemId()== R.id.delete ){
                //delete
                DatabaseHelper db =new DatabaseHelper(getApplicationContext());
                db.deleteInformation(db,listName);
                // recreate rebuilds the activity, so onCreate reloads itemList from the database
                // without the deleted name.
                recreate();
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

}
