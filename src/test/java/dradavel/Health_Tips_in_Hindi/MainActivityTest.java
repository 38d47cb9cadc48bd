package dradavel.Health_Tips_in_Hindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends StandInServerTest {

    MainActivity activity;

    private void launch() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForFeed();
    }

    private void waitForFeed() throws InterruptedException {
        waitFor(() -> !activity.pDialog.isShowing());
    }

    private String title(int row) {
        return activity.arrayList.get(row).getStrTitle();
    }

    private String toolbarTitle() {
        return activity.mToolBarTextView.getText().toString();
    }

    @Test
    public void homeFeedShowsCategoriesAndFirstPageOfRecentPosts() throws Exception {
        launch();
        assertEquals("Health Tips", toolbarTitle());
        ViewGroup tiles = activity.layoutCategory;
        assertEquals(13, tiles.getChildCount());
        assertEquals("Latest\nTips", ((TextView) tiles.getChildAt(0).findViewById(R.id.txt_beauty_and_style)).getText().toString());
        assertEquals("Health\nVideos", ((TextView) tiles.getChildAt(12).findViewById(R.id.txt_beauty_and_style)).getText().toString());

        assertEquals(10, activity.listView.getAdapter().getCount());
        GatterSetter first = activity.arrayList.get(0);
        assertEquals("Glowing skin at home - five habits", first.getStrTitle());
        assertEquals("Drink water through the day.\n\nSleep eight hours.\n\nWash your face twice a day.", first.getStrContent());
        assertTrue(first.getStrContentImage().endsWith("/img/101.png"));
        assertEquals("Portion size matters", title(5));
    }

    @Test
    public void stoppingOnTheLastRowAppendsTheNextPage() throws Exception {
        launch();
        activity.listView.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(activity.listView, "mOnScrollListener");
        listener.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForFeed();
        assertEquals(15, activity.listView.getAdapter().getCount());
        assertEquals("Ginger tea for a cold", title(10));
    }

    @Test
    public void tappingARowOpensThePost() throws Exception {
        launch();
        shadowOf(activity.listView).performItemClick(1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailMain.class.getName(), intent.getComponent().getClassName());

        DetailMain detail = Robolectric.buildActivity(DetailMain.class, intent).setup().get();
        assertEquals("Sunscreen basics", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Use sunscreen every morning, even on cloudy days.",
                ((TextView) detail.findViewById(R.id.txtDetail)).getText().toString());
    }

    @Test
    public void categoryTilesSwitchTheFeed() throws Exception {
        launch();
        activity.layoutCategory.getChildAt(2).performClick();
        waitForFeed();
        assertEquals("Skin Care", toolbarTitle());
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("Dry skin in winter", title(1));

        activity.layoutCategory.getChildAt(0).performClick();
        waitForFeed();
        assertEquals(10, activity.listView.getAdapter().getCount());
        assertEquals("Glowing skin at home - five habits", title(0));

        activity.layoutCategory.getChildAt(12).performClick();
        assertEquals(YouTubeList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contextMenuPickSwitchesTheFeedAndCloses() throws Exception {
        launch();
        shadowOf(activity).clickMenuItem(R.id.context_menu);
        shadowOf(Looper.getMainLooper()).idle();
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ContextMenuDialogFragment.TAG);
        ViewGroup entries = (ViewGroup) ((ViewGroup) menu.getView()).getChildAt(0);
        assertEquals(13, entries.getChildCount());
        assertEquals("Health & Disease", ((TextView) entries.getChildAt(9)).getText().toString());

        entries.getChildAt(9).performClick();
        waitForFeed();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG));
        assertEquals("Health Disease", toolbarTitle());
        assertEquals("Fever care", title(0));
        assertEquals(2, activity.listView.getAdapter().getCount());
    }

    @Test
    public void healthVideosListsVideoPostsAndOpensTheLink() throws Exception {
        YouTubeList videos = Robolectric.buildActivity(YouTubeList.class).setup().get();
        waitFor(() -> !videos.pDialog.isShowing());
        assertEquals(3, videos.listView.getAdapter().getCount());
        assertEquals("Morning yoga - video", videos.arrayList.get(0).getStrTitle());

        shadowOf(videos.listView).performItemClick(1);
        Intent intent = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=eyes0000002", intent.getDataString());
    }

    @Test
    public void loadErrorDismissesTheDialogAndShowsTheError() throws Exception {
        server.http.stop(0);
        launch();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.NoConnectionError"));
        assertTrue(activity.arrayList.isEmpty());
    }

    @Test
    public void firstAnswerWithoutPostsLeavesTheListEmpty() throws Exception {
        // Under /webapi_e the stand-in answers every call with a status object that has no posts.
        System.setProperty(AppController.API_URL_PROPERTY, System.getProperty(AppController.API_URL_PROPERTY) + "/webapi_e");
        launch();
        assertTrue(activity.arrayList.isEmpty());
    }

    @Test
    public void backTwiceWithinASecondExits() throws Exception {
        launch();
        activity.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
