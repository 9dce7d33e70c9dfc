/*
 * Loads quiz rows from the QuestionData table: a question, three choice texts and an int answer.
 * One lookup returns the first row matching a caller's condition, and the other returns every row.
 * Both copy the same six columns and close the cursor before returning.
 */
package com.dranorex.db;

import android.database.Cursor;

import java.util.concurrent.CopyOnWriteArrayList;

public class QuestionData {
    /**
     * Each entry is looked up by name, so it must match the table's column name exactly as
     * spelled.
     */
    public static String[] FIELD_NAME = { "id", "qusetion", "selA", "selB", "selC", "answer"};

    // Database fields
    private int id = 0;//编号
    private String qusetion = null;//问题
    private String selA = null;//选A
    private String selB = null;//选B
    private String selC = null;//选C
    /**
     * Holds the answer column as read; the code here does not tie its values to selA, selB or
     * selC.
     */
    private int answer = 0;//答案

    public static QuestionData getQuestionData(String selection) {
        // This object is filled only when a row exists; otherwise it is dropped and null is
        // returned.
        QuestionData questionData = new QuestionData();

        // selection goes in verbatim after WHERE, so it must be a full SQL condition, and only the
        // first matching row is used.
        String sql = "Select * From QuestionData" + " where " + selection;

        Cursor cursor = DBManager.database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            questionData.setId(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0])));
            questionData.setQusetion(cursor.getString(cursor.getColumnIndex(FIELD_NAME[1])));
            questionData.setSelA(cursor.getString(cursor.getColumnIndex(FIELD_NAME[2])));
            questionData.setSelB(cursor.getString(cursor.getColumnIndex(FIELD_NAME[3])));
            questionData.setSelC(cursor.getString(cursor.getColumnIndex(FIELD_NAME[4])));
            questionData.setAnswer(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[5])));

            cursor.close();

            return questionData;
        } else {
            cursor.close();

            return null;
        }
    }

    // 取得所有的问题
    public static CopyOnWriteArrayList getQuestionDataList() {
        // Gets one new QuestionData per row. With no ORDER BY, the list order is whatever SQLite
        // returns, and the list is empty when the table has no rows.
        CopyOnWriteArrayList questionList = new CopyOnWriteArrayList();

        String sql = "Select * From QuestionData";

        Cursor cursor = DBManager.database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {

            do {
                QuestionData questionData = new QuestionData();

                questionData.setId(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[0])));
                questionData.setQusetion(cursor.getString(cursor.getColumnIndex(FIELD_NAME[1])));
                questionData.setSelA(cursor.getString(cursor.getColumnIndex(FIELD_NAME[2])));
                questionData.setSelB(cursor.getString(cursor.getColumnIndex(FIELD_NAME[3])));
                questionData.setSelC(cursor.getString(cursor.getColumnIndex(FIELD_NAME[4])));
                questionData.setAnswer(cursor.getInt(cursor.getColumnIndex(FIELD_NAME[5])));


                questionList.add(questionData);
            } while (cursor.moveToNext());

        }
        cursor.close();

        return questionList;
    }

    public int getAnswer() {
        return answer;
    }

    public int getId() {
        return id;
    }

    public String getQusetion() {
        return qusetion;
    }

    public String getSelA() {
        return selA;
    }

    public String getSelB() {
        return selB;
    }

    public String getSelC() {
        return selC;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQusetion(String qusetion) {
        this.qusetion = qusetion;
    }

    public void setSelA(String selA) {
        this.selA = selA;
    }

    public void setSelB(String selB) {
        this.selB = selB;
    }

    public void setSelC(String selC) {
        this.selC = selC;
    }


}
