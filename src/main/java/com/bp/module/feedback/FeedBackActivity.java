/*
 * A one-field form whose send button checks the trimmed text, then starts a mailto intent carrying
 * the configured address, the subject and the text, and closes.
 */
package com.bp.module.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import live.wallpaper.cool.neon.circuit.board.R;

/** Sends the written message by mail; an empty one is refused. */
public class FeedBackActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);
    EditText message = findViewById(R.id.et_message);
    findViewById(R.id.btn_send).setOnClickListener(v -> {
      String text = message.getText().toString().trim();
      if (text.isEmpty()) {
        Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
        return;
      }
      // ACTION_SENDTO with a mailto uri lets only mail apps answer.
      Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
      intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
      intent.putExtra(Intent.EXTRA_TEXT, text);
      startActivity(intent);
      // The screen closes as soon as the mail app opens, whether or not the mail is sent.
      finish();
    });
  }
}
