/*
 * A translation screen: the button sends non-empty input to translate, which posts it with xUtils
 * to BaseUrl.Translate, parses the JSON reply with Gson into TranslateBean and shows the dst text
 * of the first result. The target language is chosen from the input itself. Errors show a toast
 * with the exception message; cancel and finish do nothing.
 */
package com.example.administrator.diary.Translate;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.diary.BaseUrl;
import com.example.administrator.diary.R;
import com.example.administrator.diary.Theme;
import com.example.administrator.diary.bean.TranslateBean;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Translate extends AppCompatActivity {
    private EditText editText;
    private TextView textView_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        Toolbar toolbar = findViewById(R.id.toolbar_2);
        Theme.setColor(this, toolbar);
        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        editText = findViewById(R.id.translate_input);
        textView_result = findViewById(R.id.translate_result);
        Button button = findViewById(R.id.translate_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                if (!text.isEmpty()) {
                    translate(text);
                } else {
                    Toast.makeText(Translate.this, "请输入要翻译的内容！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void translate(String text) {
        // The text goes in the body parameter q and the target language in to.
        RequestParams request = new RequestParams(BaseUrl.Translate);
        request.addBodyParameter("q", text);
        // 中文译成英文，其余译成中文
        request.addBodyParameter("to", text.matches("(?s).*\\p{IsHan}.*") ? "en" : "zh");
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                TranslateBean bean = new Gson().fromJson(result, TranslateBean.class);
                // Only index 0 of the result array is shown, so a reply split into several
                // segments displays just the first.
                textView_result.setText(bean.getTans_results()[0].getDst());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The exception's message is appended to the failure text so the cause shows in
                // the toast.
                Toast.makeText(Translate.this, "翻译失败！" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
