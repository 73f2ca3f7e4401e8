/*
 * Collects a security question and its answer and stores them through DatabaseHelper.putQuestion.
 * The proceed button stores them only when both fields hold text, then replaces this screen with
 * Main2Activity; otherwise a toast reports the missing field. Pressing back stores an empty
 * question and answer and closes the screen without opening Main2Activity.
 */
package com.obvinor.nigdeesh.samplelock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class Main7Activity extends AppCompatActivity {

    EditText edt_question,edt_answer;
    Button bt_proceed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main7);

        edt_question = (EditText)findViewById(R.id.ed_ques);
        edt_answer = (EditText)findViewById(R.id.ed_ans);
        bt_proceed = (Button)findViewById(R.id.bt_proceed);

        //setting onclick listerner to proceed button

        bt_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //check if the fields are not empty
                if(!edt_question.getText().toString().isEmpty() && !edt_answer.getText().toString().isEmpty()) {

                    // No trimming is done, so text made only of spaces counts as filled in the
                    // check above.
                    String ques = edt_question.getText().toString();
                    String ans = edt_answer.getText().toString();

                    //inserting question and answer in database
                    final DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                    db.putQuestion(db, ques, ans);
                    Intent i = new Intent(Main7Activity.this, Main2Activity.class);
                    // finish runs before startActivity; Main2Activity still opens and this screen
                    // does not stay on the back stack.
                    Main7Activity.this.finish();
                    startActivity(i);
                }
                else {
                    Toast.makeText(Main7Activity.this, "Field Missing", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed(){
                    // Back still writes a question row, using empty strings for both the question
                    // and the answer.
                    final DatabaseHelper db = new DatabaseHelper(getApplicationContext());
                    db.putQuestion(db, "", "");
                    this.finish();
    }
}
