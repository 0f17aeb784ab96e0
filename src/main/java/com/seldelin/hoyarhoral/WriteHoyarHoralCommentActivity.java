/*
 * A screen for writing a comment, with name and content fields and an OK button. A click copies
 * both fields into instance strings. If either is empty, it shows the popup without a progress
 * bar. Otherwise it shows the popup with a progress bar and starts PostCommentTask, which sends
 * those strings through ServiceConnector in the background. When the task ends, the popup is
 * dismissed, and the activity closes only if the server call returned a non-null result.
 */
package com.seldelin.hoyarhoral;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.imr.mn.R;
import com.seldelin.connector.ServiceConnector;
import com.seldelin.controls.VerticalEditText;
import com.seldelin.utils.PublicPopupWindow;

public class WriteHoyarHoralCommentActivity extends Activity {


    private VerticalEditText name;
    private VerticalEditText content;
    /**
     * Copied from the edit texts on each OK click and read later by PostCommentTask's background
     * thread, which is why they are fields rather than locals.
     */
    private String nameStr ="";
    private String contentStr ="";
    private PublicPopupWindow publicPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_write_hoyar_horal_comment);
        initViews();
    }

    private void initViews() {
        publicPopupWindow = new PublicPopupWindow(this, findViewById(R.id.baseLayout));
        publicPopupWindow.setText("");
        name = (VerticalEditText)findViewById(R.id.name);
        content = (VerticalEditText)findViewById(R.id.content);
        findViewById(R.id.okbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                nameStr = name.getText().toString();
                contentStr = content.getText().toString();

                // The name is checked before the content, so when both are empty only the name
                // branch runs.
                if (nameStr.equals("")) {
                    publicPopupWindow.setText("");
                    publicPopupWindow.isHaveProgressBar(false);
                    publicPopupWindow.show();
                } else if (contentStr.equals("")) {
                    publicPopupWindow.setText("");
                    publicPopupWindow.isHaveProgressBar(false);
                    publicPopupWindow.show();
                } else {
                    publicPopupWindow.setText("");
                    publicPopupWindow.isHaveProgressBar(true);
                    publicPopupWindow.show();
                    // The popup shown just above stays up until onPostExecute dismisses it.
                    new PostCommentTask().execute();
                }
            }

        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }


    private class PostCommentTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            String result = ServiceConnector.getInstance().writeSetgigdel(nameStr,contentStr);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result leaves the screen open with the text still entered, so the user can
            // press OK again.
            if (result != null) {
                Log.e("",result);
                finish();
            }
            publicPopupWindow.dismiss();
        }

    }

}
