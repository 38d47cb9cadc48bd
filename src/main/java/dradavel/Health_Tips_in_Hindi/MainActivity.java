/*
 * Shows a paged list of health posts fetched as JSON through Volley, with a strip of category
 * buttons and a pop-up context menu that both switch which feed is shown. Every feed switch
 * follows the same steps: set the toolbar title, reset pageCount and count, clear arrayList, show
 * the spinner, set url to a base ending in "page=", then call fatchData with url plus pageCount.
 * fatchData appends each reply's posts to arrayList, advances pageCount and rebuilds the list
 * adapter. The scroll listener calls fatchData again with the same url when the list stops at its
 * last row, so paging continues in whichever feed was chosen last. Tapping a row opens DetailMain
 * with that post's fields.
 */
package dradavel.Health_Tips_in_Hindi;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements OnMenuItemClickListener {

    /**
     * Static, so one typeface object is held per process; each onCreate assigns it again, and the
     * toolbar title, the category labels and the list adapter all use it.
     */
    public static Typeface mTypeface = null;
    TextView mToolBarTextView;
    ListView listView;
    /**
     * Spinner shown before every fetch and dismissed by both the success and the error callback of
     * fatchData.
     */
    AlertDialog pDialog;
    /**
     * Posts from every page loaded so far for the current feed, in arrival order. List row
     * positions index straight into it, and it is cleared whenever the feed changes so old posts
     * do not mix with new ones.
     */
    ArrayList<GatterSetter> arrayList = new ArrayList<GatterSetter>();
    /**
     * Thirteen categories filled by initCategory. The context menu lists its items in the same
     * order, so a menu position is also an index into this list.
     */
    ArrayList<CategoryGetSet> arrayCat = new ArrayList<CategoryGetSet>();
    /**
     * Base address of the current feed, ending in "page=", so appending pageCount gives the next
     * request; the scroll listener reuses whatever value was set last.
     */
    String url;
    ListItemAdapter listItemAdapter;
    /**
     * Number of the next page to request, starting at 1. Only a reply that reaches onResponse
     * advances it, so after a network error the next scroll asks for the same page again.
     */
    private int pageCount = 1;
    private FragmentManager fragmentManager;
    /**
     * Row to jump to after the adapter is rebuilt; it grows by 10 per loaded page, matching the
     * count=10 page size in every url.
     */
    int count = 0;
    LinearLayout layoutCategory;
    private ContextMenuDialogFragment mMenuDialogFragment;

    /**
     * Builds the screen and starts loading page 1 of recent posts. Order matters: the font is
     * loaded before initToolbar applies it to the title, and initCategory fills arrayCat before
     * the loop below creates one strip button per entry.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

        AppController.getInstance().trackEvent("HEALTHAPP", "VIEW", "HOME SCREEN");


        /********        Fonts Loading     **********/
        mTypeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");

        fragmentManager = getSupportFragmentManager();
        pDialog = new SpotsDialog(this, R.style.Custom);
        // A transparent window background leaves only the spinner's own drawing visible over the
        // list.
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initToolbar();
        initMenuFragment();
        initCategory();

        layoutCategory = findViewById(R.id.layoutCategory);
        listView = findViewById(R.id.listView);
        pDialog.show();
        url = "https://health-posts.example/health/get_recent_posts/?count=10&page=";
        // The first request is the base url plus "1"; a successful reply then moves pageCount to 2
        // for the next scroll.
        fatchData(url + pageCount);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                System.out.println("<><><>call");
                                                // The position indexes arrayList directly because
                                                // the adapter is built over that same list.
                                                GatterSetter gatterSetter = arrayList.get(position);
                                                Intent intent = new Intent(MainActivity.this, DetailMain.class);
                                                intent.putExtra("strTitle", gatterSetter.getStrTitle());
                                                // The image extra holds only the first
                                                // comma-separated entry that fatchData kept from the
                                                // post's content_image.
                                                intent.putExtra("strImgUrl", gatterSetter.getStrContentImage());
                                                intent.putExtra("strDetail", gatterSetter.getStrContent());
                                                intent.putExtra("strSlug", gatterSetter.getStrSlug());
                                                startActivity(intent);
                                            }
                                        }
        );
        listView.setOnScrollListener(onScrollListener());

        // Creates one strip button per category. categoryGetSet is final so the click listener
        // below can capture the entry for its own button.
        for (int i = 0; i < arrayCat.size(); i++) {
            final CategoryGetSet categoryGetSet = arrayCat.get(i);
            final View view = getLayoutInflater().inflate(R.layout.category_item, null);
            TextView txt_beauty_and_style = view.findViewById(R.id.txt_beauty_and_style);
            ImageView imgCategoryIcon = view.findViewById(R.id.imgCategoryIcon);
            txt_beauty_and_style.setText(categoryGetSet.getStrCategory());
            txt_beauty_and_style.setTypeface(mTypeface);
            imgCategoryIcon.setBackgroundResource(categoryGetSet.getIntIcons());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing compares the displayed label exactly, newline included, so changing
                    // a label in initCategory also changes which branch that button takes.
                    if (categoryGetSet.getStrCategory().equals("Health\nVideos")) {
                        Intent i = new Intent(MainActivity.this, YouTubeList.class);
                        startActivity(i);
                    } else if (categoryGetSet.getStrCategory().equals("Latest\nTips")) {

                        mToolBarTextView.setText("Health Tips");
                        // Resetting pageCount, count and arrayList before the fetch makes the new
                        // feed start at page 1, row 0, with an empty list.
                        pageCount = 1;
                        count = 0;
                        arrayList.clear();
                        pDialog.show();
                        url = "https://health-posts.example/health/get_recent_posts/?count=10&page=";
                        fatchData(url + pageCount);
                    } else {

                        String str = categoryGetSet.getStrSlug();
                        // The newline only serves the stacked strip label; for the toolbar,
                        // "Skin\nCare" becomes "Skin Care".
                        String strCat = categoryGetSet.getStrCategory().replace("\n", " ");
                        mToolBarTextView.setText(strCat);
                        pageCount = 1;
                        count = 0;
                        arrayList.clear();
                        pDialog.show();
                        // With slug "skin-care", the first request ends in
                        // "category_slug=skin-care&page=1".
                        url = "https://health-posts.example/health/get_category_posts/?count=10&category_slug=" + str + "&page=";
                        fatchData(url + pageCount);
                    }

                }
            });
            layoutCategory.addView(view);
        }
    }

    /**
     * Queues a GET for one page and handles the reply on the main thread, where Volley delivers
     * its callbacks. On success it appends the page's posts to arrayList and rebuilds the adapter;
     * on failure it shows the error text. The caller must show pDialog first, since both callbacks
     * dismiss it.
     */
    private void fatchData(String url) {


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // pageCount advances as soon as a reply arrives, before any parsing,
                            // so a page whose JSON cannot be read still counts as loaded.
                            pageCount++;
                            pDialog.dismiss();
                            System.out.println("<><><>" + response.toString());
                            // A reply without "posts" throws here and skips straight to the catch.
                            // Likewise, if any post lacks a key read below, the posts already
                            // added from this page stay and the rest are skipped.
                            JSONArray jsonArray = response.getJSONArray("posts");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                GatterSetter gatterSetter;
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                gatterSetter = new GatterSetter();
                                String strId, strSlug, strTitle, strContent, strContentImage;
                                strId = jsonObj.getString("id");
                                strSlug = jsonObj.getString("slug");
                                strTitle = jsonObj.getString("title");
                                strContent = jsonObj.getString("content");
                                strContentImage = jsonObj.getString("content_image");
                                // The value is discarded, but getString still throws when
                                // "modified" is absent, which ends parsing of this page.
                                jsonObj.getString("modified");

                                // The numeric HTML entity is swapped for a plain hyphen so titles
                                // show without raw markup.
                                strTitle = strTitle.replace("&#8211;", "-");
                                // Collapses long newline runs and then doubles every newline, so
                                // paragraphs end up separated by one blank line. Traced: "\n"
                                // becomes "\n\n"; "\n\n" becomes four newlines, which the final
                                // step turns back into two; "\n\n\n" collapses to one and is then
                                // doubled to two.
                                strContent = strContent.replace("&#8211;", "-")
                                        .replace("&nbsp;", "")
                                        .replace("\n\n\n\n\n", "\n")
                                        .replace("\n\n\n\n", "\n")
                                        .replace("\n\n\n", "\n")
                                        .replace("\n\n\n", "\n")
                                        .replace("\n", "\n\n")
                                        .replace("\n\n\n\n\n", "\n\n")
                                        .replace("\n\n\n\n", "\n\n");

                                // content_image may hold several comma-separated entries; only the
                                // first is stored.
                                String strArray[] = strContentImage.split(",");

                                gatterSetter.setStrId(strId);
                                gatterSetter.setStrSlug(strSlug);
                                gatterSetter.setStrTitle(strTitle);
                                gatterSetter.setStrContent(strContent);
                                gatterSetter.setStrContentImage(strArray[0]);
                                arrayList.add(gatterSetter);
                            }

                            // A new adapter is built over the whole accumulated list on every
                            // page, instead of one adapter being kept and updated.
                            listItemAdapter = new ListItemAdapter(getApplicationContext(), arrayList, mTypeface);
                            listView.setAdapter(listItemAdapter);
                            // The adapter is rebuilt over the whole list, so the list jumps to
                            // count. That is row 0 after page 1, row 10 after page 2, row 20 after
                            // page 3, which is the start of the page just added.
                            listView.setSelection(count);
                            count = count + 10;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after the try block, so it also runs when parsing failed. The
                        // adapter is null only until the first page has been parsed successfully.
                        if (listItemAdapter != null) {
                            listItemAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // pageCount is left unchanged here, so the request can be repeated by scrolling to
                // the end again.
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Builds the context menu once. The fragment closes when the user taps outside it and reports
     * clicks to onMenuItemClick.
     */
    private void initMenuFragment() {
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setMenuObjects(getMenuObjects());
        menuParams.setClosableOutside(true);
        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        mMenuDialogFragment.setItemClickListener(this);
    }

    /**
     * Thirteen items in the same order as arrayCat: position 0 is the latest tips, 1 to 11 are the
     * categories, and 12 is videos. onMenuItemClick depends on this order.
     */
    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();

        MenuObject latestTips = new MenuObject("Latest Tips");
        latestTips.setResource(R.drawable.heartplus);

        MenuObject beauty = new MenuObject("Beauty");
        beauty.setResource(R.drawable.non_beauty);

        MenuObject skinCare = new MenuObject("Skin Care");
        skinCare.setResource(R.drawable.non_skin_care);

        MenuObject makeUp = new MenuObject("Make Up");
        makeUp.setResource(R.drawable.non_make_up);

        MenuObject beautyProducts = new MenuObject("Beauty Products");
        beautyProducts.setResource(R.drawable.non_beauty_products);

        MenuObject dietFitness = new MenuObject("Diet & Fitness");
        dietFitness.setResource(R.drawable.non_diet_fitness);

        MenuObject weightLoss = new MenuObject("Weight Loss");
        weightLoss.setResource(R.drawable.non_weight_loss);

        MenuObject yoga = new MenuObject("Yoga");
        yoga.setResource(R.drawable.non_yoga);

        MenuObject food = new MenuObject("Food");
        food.setResource(R.drawable.non_food);

        MenuObject healthDisease = new MenuObject("Health & Disease");
        healthDisease.setResource(R.drawable.non_health_disease);

        MenuObject loveRelationship = new MenuObject("Love & Relationship");
        loveRelationship.setResource(R.drawable.non_sex_relatinship);

        MenuObject homeRemedies = new MenuObject("Home Remedies");
        homeRemedies.setResource(R.drawable.non_home_remedies);


        MenuObject healthVideos = new MenuObject("Health Videos");
        healthVideos.setResource(R.drawable.non_videos);

        menuObjects.add(latestTips);
        menuObjects.add(beauty);
        menuObjects.add(skinCare);
        menuObjects.add(makeUp);
        menuObjects.add(beautyProducts);
        menuObjects.add(dietFitness);
        menuObjects.add(weightLoss);
        menuObjects.add(yoga);
        menuObjects.add(food);
        menuObjects.add(healthDisease);
        menuObjects.add(loveRelationship);
        menuObjects.add(homeRemedies);
        menuObjects.add(healthVideos);

        return menuObjects;
    }

    /**
     * Hides the action bar's own title and home button; the custom TextView shows the title
     * instead, using mTypeface, which must already be loaded.
     */
    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolBarTextView = findViewById(R.id.text_view_toolbar_title);
        mToolbar.setNavigationIcon(null);
        mToolbar.setLogo(R.mipmap.ic_app_icon);
        mToolBarTextView.setText("Health Tips");
        mToolBarTextView.setTypeface(mTypeface);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main_acti, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.context_menu:
                // The menu is shown only when no fragment with that tag is attached, so repeated
                // taps do not stack copies.
                if (fragmentManager.findFragmentByTag(ContextMenuDialogFragment.TAG) == null) {
                    mMenuDialogFragment.show(fragmentManager, ContextMenuDialogFragment.TAG);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // Position 12 is the videos item, which opens a separate screen and leaves the feed
        // untouched.
        if (position == 12) {
            Intent i = new Intent(this, YouTubeList.class);
            startActivity(i);
        } else if (position == 0) {
            mToolBarTextView.setText("Health Tips");
            pageCount = 1;
            count = 0;
            arrayList.clear();
            pDialog.show();
            url = "https://health-posts.example/health/get_recent_posts/?count=10&page=";
            fatchData(url + pageCount);
        } else {
            // Positions 1 to 11 index arrayCat directly; for example, position 2 gives slug
            // "skin-care" and toolbar title "Skin Care".
            CategoryGetSet categoryGetSet = arrayCat.get(position);
            String str = categoryGetSet.getStrSlug();
            String strCat = categoryGetSet.getStrCategory().replace("\n", " ");
            mToolBarTextView.setText(strCat);
            pageCount = 1;
            count = 0;
            arrayList.clear();
            pDialog.show();
            url = "https://health-posts.example/health/get_category_posts/?count=10&category_slug=" + str + "&page=";
            fatchData(url + pageCount);
        }
    }

    /**
     * Fills arrayCat in a fixed order shared with getMenuObjects. Each slug becomes the
     * category_slug of the feed url, and each label is matched by the strip's click handler.
     */
    public void initCategory() {
        CategoryGetSet cat0 = new CategoryGetSet();
        cat0.setStrSlug("tips");
        cat0.setStrCategory("Latest\nTips");
        cat0.setIntIcons(R.drawable.heartplus);

        CategoryGetSet cat1 = new CategoryGetSet();
        cat1.setStrSlug("beauty");
        cat1.setStrCategory("Beauty");
        cat1.setIntIcons(R.drawable.over_beauty);

        CategoryGetSet cat2 = new CategoryGetSet();
        cat2.setStrSlug("skin-care");
        cat2.setStrCategory("Skin\nCare");
        cat2.setIntIcons(R.drawable.over_skin_care);

        CategoryGetSet cat3 = new CategoryGetSet();
        cat3.setStrSlug("make-up");
        cat3.setStrCategory("Make\nUp");
        cat3.setIntIcons(R.drawable.over_make_up);

        CategoryGetSet cat4 = new CategoryGetSet();
        cat4.setStrSlug("beauty-product");
        cat4.setStrCategory("Beauty\nProducts");
        cat4.setIntIcons(R.drawable.over_beauty_products);

        CategoryGetSet cat5 = new CategoryGetSet();
        cat5.setStrSlug("diet-and-fitness");
        cat5.setStrCategory("Diet\nand\nFitness");
        cat5.setIntIcons(R.drawable.over_diet_fitness);

        CategoryGetSet cat6 = new CategoryGetSet();
        cat6.setStrSlug("weight-loss");
        cat6.setStrCategory("Weight\nLoss");
        cat6.setIntIcons(R.drawable.over_weight_loss);

        CategoryGetSet cat7 = new CategoryGetSet();
        cat7.setStrSlug("yoga");
        cat7.setStrCategory("Yoga");
        cat7.setIntIcons(R.drawable.over_yoga);

        CategoryGetSet cat8 = new CategoryGetSet();
        cat8.setStrSlug("food");
        cat8.setStrCategory("Food");
        cat8.setIntIcons(R.drawable.over_food);

        CategoryGetSet cat9 = new CategoryGetSet();
        cat9.setStrSlug("health-and-disease");
        cat9.setStrCategory("Health\nDisease");
        cat9.setIntIcons(R.drawable.over_health_digest);

        CategoryGetSet cat10 = new CategoryGetSet();
        cat10.setStrSlug("sex-and-relationship");
        cat10.setStrCategory("Sex\nand\nLove");
        cat10.setIntIcons(R.drawable.over_relationship);

        CategoryGetSet cat11 = new CategoryGetSet();
        cat11.setStrSlug("home-remedies");
        cat11.setStrCategory("Home\nRemedies ");
        cat11.setIntIcons(R.drawable.over_home_remedies);

        CategoryGetSet cat12 = new CategoryGetSet();
        // This slug never reaches a url, because both the strip and the menu open YouTubeList for
        // this entry.
        cat12.setStrSlug("Videos");
        cat12.setStrCategory("Health\nVideos");
        cat12.setIntIcons(R.drawable.over_videos);

        arrayCat.add(cat0);
        arrayCat.add(cat1);
        arrayCat.add(cat2);
        arrayCat.add(cat3);
        arrayCat.add(cat4);
        arrayCat.add(cat5);
        arrayCat.add(cat6);
        arrayCat.add(cat7);
        arrayCat.add(cat8);
        arrayCat.add(cat9);
        arrayCat.add(cat10);
        arrayCat.add(cat11);
        arrayCat.add(cat12);
    }

    /**
     * Loads the next page when scrolling stops at the end of the list.
     */
    private AbsListView.OnScrollListener onScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int threshold = 1;
                int itemCount = listView.getCount();

                if (scrollState == SCROLL_STATE_IDLE) {
                    // With threshold 1 and 20 rows, this fires once the list is idle with row 19,
                    // the last row, visible. The fetch uses the current url and pageCount.
                    if (listView.getLastVisiblePosition() >= itemCount - threshold) {
                        pDialog.show();
                        fatchData(url + pageCount);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }

    long back_pressed;

    /**
     * The first Back press shows a hint. A second press within 1000 ms of the previous one exits.
     * back_pressed starts at 0 and is updated on every press.
     */
    @Override
    public void onBackPressed() {
        if (back_pressed + 1000 > System.currentTimeMillis())
            super.onBackPressed();
        else
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
        back_pressed = System.currentTimeMillis();
    }
}
