package dradavel.Health_Tips_in_Hindi;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Health videos: the posts of the "Videos" category, whose content is a video link. A tap opens
 * the link in whatever app handles it.
 */
public class YouTubeList extends AppCompatActivity {

    ListView listView;
    AlertDialog pDialog;
    ArrayList<GatterSetter> arrayList = new ArrayList<GatterSetter>();
    ListItemAdapter listItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.youtube_list);

        AppController.getInstance().trackEvent("HEALTHAPP", "VIEW", "VIDEO SCREEN");

        Typeface mTypeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
        TextView mToolBarTextView = findViewById(R.id.text_view_toolbar_title);
        mToolBarTextView.setText("Health Videos");
        mToolBarTextView.setTypeface(mTypeface);
        listView = findViewById(R.id.listView);
        listItemAdapter = new ListItemAdapter(getApplicationContext(), arrayList, mTypeface);
        listView.setAdapter(listItemAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strLink = arrayList.get(position).getStrContent().trim();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strLink)));
            }
        });

        pDialog = new SpotsDialog(this, R.style.Custom);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.show();
        String url = "https://health-posts.example/health/get_category_posts/?count=10&category_slug=Videos&page=1";
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pDialog.dismiss();
                        try {
                            JSONArray jsonArray = response.getJSONArray("posts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                GatterSetter gatterSetter = new GatterSetter();
                                gatterSetter.setStrTitle(jsonObj.getString("title").replace("&#8211;", "-"));
                                gatterSetter.setStrContent(jsonObj.getString("content"));
                                gatterSetter.setStrContentImage(jsonObj.getString("content_image").split(",")[0]);
                                arrayList.add(gatterSetter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        listItemAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
