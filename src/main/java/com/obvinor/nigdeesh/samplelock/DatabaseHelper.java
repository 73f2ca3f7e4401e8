/*
 * Stores the lock app's data in a local SQLite database with three tables: the main password, the
 * security question with its answer, and credential entries keyed by a list name. SQLiteOpenHelper
 * calls onCreate the first time the database is opened and onUpgrade when DATABASE_VERSION rises.
 * Each remaining method opens the database through the helper passed in, builds ContentValues, and
 * then inserts into, queries, updates or deletes from one table. Query methods return an open
 * Cursor positioned before the first row, which the caller must move and close.
 */
package com.obvinor.nigdeesh.samplelock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME="PasswordManager";
    /**
     * Raising this value makes SQLiteOpenHelper run onUpgrade on the next open, and onUpgrade
     * drops and recreates every table.
     */
    private static final int DATABASE_VERSION=1;

    private static final String TABLE_PASSWORD="passwordd";
    private static final String TABLE_QUESTION="question";
    private static final String TABLE_INFORMATION="informations";

    private static final String PASS_MAIN="mainpassword";
    private static final String QUES="ques";
    private static final String ANS="ans";

    private static final String LIST_NAMES="list_names";
    private static final String TITLE="title";
    private static final String USERNAME="username";
    private static final String PASSWORD="password";
    private static final String DESCRIPTION="description";


    /**
     * Every column is TEXT and there is no primary key or constraint, so this layer does not stop
     * duplicate list names; Main2Activity checks for duplicates itself.
     */
    private static final String CREATE_TABLE_INFORMATION="CREATE TABLE "+TABLE_INFORMATION+"("
            +LIST_NAMES+" TEXT,"+TITLE+" TEXT,"+USERNAME+" TEXT,"+PASSWORD+" TEXT,"+DESCRIPTION+" TEXT );";
    private static final String CREATE_TABLE_QUESTION="CREATE TABLE "+TABLE_QUESTION+"("
            +QUES+" TEXT,"+ANS+" TEXT);";
    private static final String CREATE_TABLE_PASSWORD="CREATE TABLE "+TABLE_PASSWORD+"("
            +PASS_MAIN+" TEXT);";


    public DatabaseHelper( Context context  ) {
        super(context, DATABASE_NAME ,null,  DATABASE_VERSION );

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_PASSWORD);
        db.execSQL(CREATE_TABLE_INFORMATION);
        db.execSQL(CREATE_TABLE_QUESTION);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion , int newVersion ) {
        // IF EXISTS keeps the drop from failing when a table is absent; all stored rows are
        // discarded before onCreate rebuilds the empty schema.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_PASSWORD);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_INFORMATION);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_QUESTION);
        onCreate(db);
    }
    //database methods

    public void putPassword(DatabaseHelper dop , String password){
        // Uses the database of the helper passed in, not this instance; callers pass the same
        // object, as in db.putPassword(db, ...).
        SQLiteDatabase SQ = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PASS_MAIN,password);
        // Each call adds a new row rather than replacing one, so calling it twice leaves two
        // password rows.
        SQ.insert(TABLE_PASSWORD,null,cv);
    }
    public Cursor getPassword(DatabaseHelper dop){
        SQLiteDatabase SQ =dop.getReadableDatabase();
        String[] columns = {PASS_MAIN};
        // With every other argument null there is no filter, grouping or ordering, so every
        // password row is returned.
        Cursor cr = SQ.query(TABLE_PASSWORD,columns,null,null,null,null,null);
        return cr;
    }
    public void updatePassword(DatabaseHelper dop,String newpass,String oldpass){
        SQLiteDatabase SQ1 = dop.getWritableDatabase();
        ContentValues cv1 = new ContentValues();
        // Every row whose value matches oldpass under LIKE is rewritten to newpass.
        String selection= PASS_MAIN + " LIKE?";
        String[] args={String.valueOf(oldpass)};
        cv1.put(PASS_MAIN,newpass);
        SQ1.update(TABLE_PASSWORD,cv1,selection,args);
    }
    public void putQuestion(DatabaseHelper dop , String qu,String an){
        SQLiteDatabase SQ1 = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(QUES,qu);
        cv.put(ANS,an);
        SQ1.insert(TABLE_QUESTION,null,cv);
    }
    public Cursor getQuestion(DatabaseHelper dop){
        SQLiteDatabase SQ =dop.getReadableDatabase();
        String[] columns = {QUES,ANS};
        // The eighth argument is the limit, and null means all rows are returned.
        Cursor cr = SQ.query(TABLE_QUESTION,columns,null,null,null,null,null,null);
        return cr;
    }
    public void updateQuestion(DatabaseHelper dop,String oldques,String newques,String newans){
        SQLiteDatabase SQ = dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Rows are found by the old question text, so the caller must first read the current
        // question; Main2Activity takes it from the first row of getQuestion.
        String selection = QUES +" LIKE?";
        String[] args ={String.valueOf(oldques)};
        cv.put(QUES,newques);
        cv.put(ANS,newans);
        SQ.update(TABLE_QUESTION,cv,selection,args);
    }
    /**
     * Main2Activity calls this with only listnames set and the other values null to register a new
     * category.
     */
    public void putInformation(DatabaseHelper dop,String listnames,String title,String name,String pass,String desc ){
        SQLiteDatabase SQ= dop.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(LIST_NAMES,listnames);
        cv.put(TITLE,title);
        cv.put(USERNAME,name);
        cv.put(PASSWORD,pass);
        cv.put(DESCRIPTION,desc);
        SQ.insert(TABLE_INFORMATION,null,cv);
    }
    public Cursor getInformation(DatabaseHelper dop){
        SQLiteDatabase SQ = dop.getReadableDatabase();
        String[] columns = {LIST_NAMES,TITLE,USERNAME,PASSWORD,DESCRIPTION};
        Cursor cr = SQ.query(TABLE_INFORMATION,columns,null,null,null,null,null);
        return cr;
    }
    public void updateInformation(DatabaseHelper dop,String listnames,String title,String name,String pass,String desc ){
        SQLiteDatabase SQ1= dop.getWritableDatabase();
        ContentValues cv1 = new ContentValues();
        // exact match, so names containing % or _ or differing in case stay separate
        String selection = LIST_NAMES+" =?";
        String[] selectionArgs = {String.valueOf(listnames)};
        // Writing listnames back leaves the key as it was; the other four columns of every
        // matching row are replaced, and a null argument stores null.
        cv1.put(LIST_NAMES,listnames);
        cv1.put(TITLE,title);
        cv1.put(USERNAME,name);
        cv1.put(PASSWORD,pass);
        cv1.put(DESCRIPTION,desc);
        SQ1.update(TABLE_INFORMATION,cv1,selection,selectionArgs);
    }
    public void deleteInformation(DatabaseHelper dop,String deletestring){
        SQLiteDatabase SQ1 = dop.getWritableDatabase();
        String selection = LIST_NAMES +" =?";
        String[]args = {String.valueOf(deletestring)};
        // Removes every row whose list name equals deletestring; if nothing matches, nothing is
        // removed.
        SQ1.delete(TABLE_INFORMATION,selection,args);
    }


}
