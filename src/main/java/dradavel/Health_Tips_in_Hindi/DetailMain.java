package dradavel.Health_Tips_in_Hindi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

/** Shows the title, image and content of the post that MainActivity passes in its extras. */
public class DetailMain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detail_main);

        AppController.getInstance().trackEvent("HEALTHAPP", "VIEW", "DETAIL SCREEN");

        TextView txtTitle = findViewById(R.id.txtTitle);
        NetworkImageView imgPost = findViewById(R.id.imgPost);
        TextView txtDetail = findViewById(R.id.txtDetail);
        txtTitle.setText(getIntent().getStringExtra("strTitle"));
        txtTitle.setTypeface(MainActivity.mTypeface);
        imgPost.setImageUrl(getIntent().getStringExtra("strImgUrl"), AppController.getInstance().getImageLoader());
        txtDetail.setText(getIntent().getStringExtra("strDetail"));
    }
}
