/*
 * Displays a title and description passed as Intent extras, each converted from HTML to plain
 * text. It finishes at once if the extras or either string is missing, and the back button also
 * finishes.
 */
package com.brametia.All_Activities;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brametia.R;

import style.ActivityStyler;

public class Content_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        ActivityStyler.apply(this);

        TextView title = findViewById(R.id.title);
        TextView description = findViewById(R.id.description);

        findViewById(R.id.backBtn).setOnClickListener(this::onBackClick);

        Bundle data = getIntent().getExtras();

        if (data == null || data.getString("title") == null || data.getString("description") == null)
            closeActivity();
        else {
            title.setText(htmlToText(data.getString("title")));
            description.setText(htmlToText(data.getString("description")));
        }
    }

    /**
     * Html.fromHtml parses the markup and toString keeps only the text, dropping styling such as
     * bold or links.
     */
    private String htmlToText(String html) {
        return Html.fromHtml(html).toString();
    }
    private void closeActivity() {
        finish();
    }

    private void onBackClick(View view) {
        finish();
    }
}
