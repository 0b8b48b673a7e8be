/*
 * Covers the article, my-headlines, web-page and search screens against the backend. Each test
 * sets the endpoint answers it needs, drives the screen with clicks, and checks both the recorded
 * requests and what the views show. The fixtures OK, ARTICLE and COMMENTS and the helpers
 * openArticle, text and size are shared with the other news tests. setUp answers article details,
 * the comment list and hot search before every test, so a later answer call overrides only the
 * endpoint a test is about.
 */
package cn.com.pelveno.administrator.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.Web2Activity;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.MyTouTiaoHaoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsArticleActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsImageActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.NewsSearchCompreFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsservice.LoginBroadcastReceiver;

import static cn.com.pelveno.administrator.myapplication.TestSteps.count;
import static cn.com.pelveno.administrator.myapplication.TestSteps.last;
import static cn.com.pelveno.administrator.myapplication.TestSteps.rowText;
import static cn.com.pelveno.administrator.myapplication.TestSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news screens as the app opens them: the personal centre's "my headlines", whose rows open
 * articles, whose tags open the news search.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * A success answer with code 200 and no data.
     */
    static final String OK = "{\"result\":{\"code\":\"200\"}}";
    /**
     * Article 5 by author3, with two likes, one review and one label; the loaded-URL checks below
     * expect ${base} to end up as backend.baseUrl().
     */
    static final String ARTICLE = "{\"result\":{\"code\":\"200\"},\"data\":{\"Id\":5,\"title\":\"Robot review\","
            + "\"source\":\"Toy Daily\",\"crtime\":\"2024-05-01\",\"user_id\":\"author3\",\"state\":0,\"zannum\":2,"
            + "\"reviewnum\":1,\"lable\":[\"robots\"],\"list\":[],\"articleURL\":\"${base}index.html\"}}";
    /**
     * A single comment from user u9, which the article tests expect as the one comment row.
     */
    static final String COMMENTS = "{\"result\":{\"code\":\"200\"},\"data\":[{\"Id\":11,\"nickname\":\"fan9\","
            + "\"content\":\"Nice one\",\"crtime\":\"2024-05-02\",\"uid\":\"u9\"}]}";

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        backend.clearRequests();
        // Every test starts from these answers; tests that replace details or the comment list do
        // so after setUp.
        backend.answer("headlines/details.spr", ARTICLE);
        backend.answer("headlines/articleReviewList.spr", COMMENTS);
        backend.answer("appSearch/hotSearch", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"toutiaoSearch\":[]}}");
    }

    /** Opens an article as a list row does; the web view then reports its page loaded. */
    static NewsArticleActivity openArticle(long id) {
        // starter builds the same intent a list row uses for article id.
        Intent intent = NewsArticleActivity.starter(RuntimeEnvironment.getApplication(), id);
        NewsArticleActivity article = Robolectric.buildActivity(NewsArticleActivity.class, intent).setup().get();
        WebView web = article.findViewById(R.id.web_view);
        // The chrome client may not be set right after setup, so it is waited for.
        assertTrue(AppRun.waitFor(() -> shadowOf(web).getWebChromeClient() != null, 5000));
        // No real page load happens under Robolectric, so progress 100 is reported by hand to
        // finish the load.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        return article;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int size(RecyclerView list) {
        // Reports 0 for a list with no adapter yet, so waits can poll before one is set; a null
        // list still throws.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private MyTouTiaoHaoActivity openMyHeadlines() throws Exception {
        // Opens with homeTag 3, and tv_toutiao is then clicked on that screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("homeTag", 3)).setup().get();
        main.findViewById(R.id.tv_toutiao).performClick();
        return AppRun.<MyTouTiaoHaoActivity>launch(AppRun.nextStarted(main)).get();
    }

    /**
     * Ids start at 5 and rise by one per title; every row is type 1 with read count 3. For
     * example, ("A","B") gives Ids 5 and 6, and no titles gives an empty data array.
     */
    private static String headlines(String... titles) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < titles.length; i++) {
            data.append(i > 0 ? "," : "").append("{\"Id\":").append(5 + i).append(",\"title\":\"").append(titles[i])
                    .append("\",\"type\":1,\"readnum\":3,\"crtime\":\"2024-05-01\"}");
        }
        return "{\"result\":{\"code\":\"200\"},\"data\":[" + data + "]}";
    }

    @Test
    public void myHeadlinesListTheBackendsArticlesAndARowOpensIt() throws Exception {
        signIn("u7");
        // Two rows, which the test expects as the list's two rows.
        backend.answer("auth/headlinesList.spr", headlines("Robot review", "Doll fair"));
        MyTouTiaoHaoActivity mine = openMyHeadlines();
        assertEquals("我的头条号", text(mine, R.id.title));

        RecyclerView list = mine.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> size(list) == 2, 5000));
        assertEquals("u7", last(backend, "auth/headlinesList.spr").query.get("token"));
        assertEquals("Robot review", rowText(list, 0, R.id.tv_title));
        // Read count 3 from the headlines builder, shown after its prefix.
        assertEquals("阅读 3", rowText(list, 0, R.id.tv_num));

        // The list is laid out at 480 by 800 so it creates child views; without this,
        // getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent opened = AppRun.nextStarted(mine);
        assertEquals(NewsArticleActivity.class.getName(), opened.getComponent().getClassName());
        // The "Long" extra must hold the first row's Id, 5.
        assertEquals(5L, opened.getLongExtra("Long", 0));
    }

    @Test
    public void myHeadlinesPageOnAndAnEmptyRefreshClearsTheRows() throws Exception {
        signIn("u7");
        backend.answer("auth/headlinesList.spr", headlines("Robot review"));
        MyTouTiaoHaoActivity mine = openMyHeadlines();
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        SmartRefreshLayout refresh = mine.findViewById(R.id.refresh_layout);
        assertTrue(AppRun.waitFor(() -> size(list) == 1, 5000));

        backend.answer("auth/headlinesList.spr", headlines("Doll fair"));
        // Once the header has closed, a pull-up asks for the next page.
        assertTrue(AppRun.waitFor(refresh::autoLoadmore, 5000));
        assertTrue(AppRun.waitFor(() -> size(list) == 2, 5000));
        // start 1 asks for the second page.
        assertEquals("1", last(backend, "auth/headlinesList.spr").query.get("start"));
        assertEquals("Doll fair", rowText(list, 1, R.id.tv_title));

        backend.answer("auth/headlinesList.spr", headlines());
        // An empty refresh must restart from start 0, clear the rows and show the no-headlines
        // toast.
        assertTrue(AppRun.waitFor(refresh::autoRefresh, 5000));
        assertTrue(AppRun.waitFor(() -> "你还没有发布过头条号!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("0", last(backend, "auth/headlinesList.spr").query.get("start"));
        assertEquals(0, size(list));
    }

    @Test
    public void anArticleShowsWhatTheBackendSentAndItsTagOpensASearch() throws Exception {
        NewsArticleActivity article = openArticle(5);
        // id 5 is the article id passed to openArticle.
        assertEquals("5", last(backend, "headlines/details.spr").query.get("id"));
        assertEquals(backend.baseUrl() + "index.html", shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Robot review", text(article, R.id.tv_title));
        assertEquals("Toy Daily", text(article, R.id.tv_source));
        assertEquals("+关注", text(article, R.id.tv_gz2));

        RecyclerView comments = article.findViewById(R.id.recycler_view2);
        assertTrue(AppRun.waitFor(() -> size(comments) == 1, 5000));
        assertEquals("Nice one", rowText(comments, 0, R.id.tv_review_content));

        RecyclerView tags = article.findViewById(R.id.rv_lable);
        assertEquals("robots", rowText(tags, 0, R.id.tv_prop));
        // Laid out like the list above, so the tag row exists as a child to click.
        tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 480, 800);
        tags.getChildAt(0).performClick();
        Intent search = AppRun.nextStarted(article);
        assertEquals(NewsSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search intent's "key" extra must carry the tag text.
        assertEquals("robots", search.getStringExtra("key"));
    }

    @Test
    public void anArticleThatFailsToLoadCanBeReloaded() throws Exception {
        // A details answer that is not JSON makes the load fail and shows restart_container.
        backend.answer("headlines/details.spr", "not an answer");
        NewsArticleActivity article = Robolectric.buildActivity(NewsArticleActivity.class,
                NewsArticleActivity.starter(RuntimeEnvironment.getApplication(), 5)).setup().get();
        View restart = article.findViewById(R.id.restart_container);
        assertTrue(AppRun.waitFor(() -> restart.getVisibility() == View.VISIBLE, 5000));

        backend.answer("headlines/details.spr", ARTICLE);
        article.findViewById(R.id.tv_restart).performClick();
        // The second details request comes from the restart tap; the page then loads and the
        // container must be GONE.
        assertTrue(AppRun.waitFor(() -> count(backend, "headlines/details.spr") == 2, 5000));
        WebView web = article.findViewById(R.id.web_view);
        assertTrue(AppRun.waitFor(() -> (backend.baseUrl() + "index.html").equals(shadowOf(web).getLastLoadedUrl()), 5000));
        assertEquals(View.GONE, restart.getVisibility());
    }

    /** The first web view under the view, as the page's AgentWeb lays it out. */
    private static WebView webView(View v) {
        // Depth-first, children in index order; returns the first web view found, or null when
        // there is none.
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eachOfTwoOpenWebPagesHearsOfASignInInItsOwnPage() throws Exception {
        signIn("u7");
        String page = backend.baseUrl() + "index.html";
        // Two screens for the same URL; one sign-in broadcast must make each of them load the
        // loginBack call with token u7.
        Activity first = AppRun.<Web2Activity>launch(Web2Activity.starter(RuntimeEnvironment.getApplication(), page)).get();
        Activity second = AppRun.<Web2Activity>launch(Web2Activity.starter(RuntimeEnvironment.getApplication(), page)).get();
        LoginBroadcastReceiver.sendLoginSuccessReceiver(RuntimeEnvironment.getApplication());
        String call = "javascript:loginBack('u7')";
        assertTrue(AppRun.waitFor(() -> call.equals(shadowOf(webView(first.getWindow().getDecorView())).getLastLoadedUrl())
                && call.equals(shadowOf(webView(second.getWindow().getDecorView())).getLastLoadedUrl()), 5000));
    }

    @Test
    public void collectSendsTheArticleAndAnAlreadyCollectedOneIsUncollected() throws Exception {
        signIn("u7");
        backend.answer("headlines/collect.spr", OK);
        NewsArticleActivity article = openArticle(5);
        // The first collect gets OK and must send article id 5 with the user's token.
        article.findViewById(R.id.ibn_bottom3).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "headlines/collect.spr") != null, 5000));
        assertEquals("5", last(backend, "headlines/collect.spr").query.get("id"));
        assertEquals("u7", last(backend, "headlines/collect.spr").query.get("token"));

        // A 403 on collect must make the screen send cancelcollect for the same id.
        backend.answer("headlines/collect.spr", "{\"result\":{\"code\":\"403\"}}");
        backend.answer("headlines/cancelcollect.spr", OK);
        article.findViewById(R.id.ibn_bottom3).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "headlines/cancelcollect.spr") != null, 5000));
        assertEquals("5", last(backend, "headlines/cancelcollect.spr").query.get("id"));
    }

    @Test
    public void aLikeThenAnUnlikeCountFromTheNumberShown() throws Exception {
        signIn("u7");
        NewsArticleActivity article = openArticle(5);
        article.findViewById(R.id.ibn_bottom2).performClick();
        // zannum 2 plus one like shows 3.
        assertTrue(AppRun.waitFor(() -> "3".equals(text(article, R.id.tv_zanNum)), 5000));

        // A 403 on zan.spr must make the screen send cancelarticlezan and count down from the
        // shown 3 to 2.
        backend.answer("headlines/zan.spr", "{\"result\":{\"code\":\"403\"}}");
        try {
            article.findViewById(R.id.ibn_bottom2).performClick();
            assertTrue(AppRun.waitFor(() -> last(backend, "headlines/cancelarticlezan.spr") != null, 5000));
        } finally {
            // Runs even on failure, so zan.spr gets its usual answer back.
            TestSteps.standIn(backend, "headlines/zan.spr");
        }
        assertTrue(AppRun.waitFor(() -> "2".equals(text(article, R.id.tv_zanNum)), 5000));
    }

    @Test
    public void aSignedOutCollectOrFollowAsksForSignInAndSendsNothing() throws Exception {
        NewsArticleActivity article = openArticle(5);
        article.findViewById(R.id.ibn_bottom3).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(article).getComponent().getClassName());
        article.findViewById(R.id.tv_gz2).performClick();
        assertEquals(LoginActivity.class.getName(), AppRun.nextStarted(article).getComponent().getClassName());
        // A short wait whose result is ignored, so any stray request would have time to reach the
        // backend before the checks.
        AppRun.waitFor(() -> false, 300);
        assertNull(last(backend, "headlines/collect.spr"));
        assertNull(last(backend, "userinfo/follow.spr"));
    }

    @Test
    public void followSendsTheAuthorAndAFollowedOneAsksToUnfollow() throws Exception {
        signIn("u7");
        // The first follow gets OK and must send author3, the article's user_id, as userid.
        backend.answer("userinfo/follow.spr", OK);
        NewsArticleActivity article = openArticle(5);
        article.findViewById(R.id.tv_gz2).performClick();
        assertTrue(AppRun.waitFor(() -> "已关注".equals(text(article, R.id.tv_gz2)), 5000));
        assertEquals("author3", last(backend, "userinfo/follow.spr").query.get("userid"));

        // A 406 on follow must raise a confirm dialog, and its btn_positive sends cancelfollow
        // with the author in userids rather than userid.
        backend.answer("userinfo/follow.spr", "{\"result\":{\"code\":\"406\"}}");
        backend.answer("userinfo/cancelfollow.spr", OK);
        article.findViewById(R.id.tv_gz2).performClick();
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(AppRun.waitFor(() -> "+关注".equals(text(article, R.id.tv_gz2)), 5000));
        assertEquals("author3", last(backend, "userinfo/cancelfollow.spr").query.get("userids"));
    }

    @Test
    public void aPictureSetsFollowSendsItsAuthor() throws Exception {
        signIn("u7");
        backend.answer("userinfo/follow.spr", OK);
        // The answer for picture set 9 is not set here; the source and author checked come from
        // the backend's own data.
        NewsImageActivity pictures = Robolectric.buildActivity(NewsImageActivity.class,
                NewsImageActivity.starter(RuntimeEnvironment.getApplication(), 9)).setup().get();
        assertTrue(AppRun.waitFor(() -> "玩具号1".equals(text(pictures, R.id.tv_source)), 5000));
        pictures.findViewById(R.id.tv_gz).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "userinfo/follow.spr") != null, 5000));
        assertEquals("author0", last(backend, "userinfo/follow.spr").query.get("userid"));
    }

    @Test
    public void anAuthorsOwnArticleOffersNoFollow() throws Exception {
        // Signed in as the article's user_id, so the follow button must be INVISIBLE, keeping its
        // space, rather than shown.
        signIn("author3");
        NewsArticleActivity article = openArticle(5);
        assertEquals("Robot review", text(article, R.id.tv_title));
        assertEquals(View.INVISIBLE, article.findViewById(R.id.tv_gz2).getVisibility());
    }

    /** The first results tab ("综合") once a search shows it. */
    private static View searchPage(NewsSearchActivity search) {
        // Returns the first matching child's view, which may still be null; callers check for
        // that.
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof NewsSearchCompreFragment) {
                    return child.getView();
                }
            }
        }
        return null;
    }

    @Test
    public void searchListsTheResultsForWhatWasTyped() throws Exception {
        backend.answer("headlines/searchv.spr", "{\"result\":{\"code\":\"200\"},\"data\":["
                + "{\"Id\":5,\"type\":1,\"title\":\"Robot review\",\"source\":\"Toy Daily\",\"photoList\":[]}]}");
        NewsSearchActivity search = AppRun.<NewsSearchActivity>launch(NewsSearchActivity.start(RuntimeEnvironment.getApplication())).get();
        EditText input = search.findViewById(R.id.et_input);
        input.setText("robot");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // searchPage is called again on each poll, because the results fragment exists only after
        // the search.
        assertTrue(AppRun.waitFor(() -> searchPage(search) != null
                && size(searchPage(search).findViewById(R.id.recycler_view)) == 1, 5000));
        // keywords is read from the request's fields, not its query.
        assertEquals("robot", last(backend, "headlines/searchv.spr").fields.get("keywords"));
        assertEquals("Robot review", rowText(searchPage(search).findViewById(R.id.recycler_view), 0, R.id.tv_title));
    }

    @Test
    public void anEmptySearchUsesTheSuggestedKeywordAndNoResultsAreSaidSo() throws Exception {
        backend.answer("appSearch/searchPlaceholder", "{\"status\":1,\"msg\":\"ok\",\"result\":{\"keyword\":\"robot\"}}");
        backend.answer("headlines/searchv.spr", "{\"result\":{\"code\":\"200\"},\"data\":[]}");
        // With nothing typed, the hint comes from the placeholder answer.
        NewsSearchActivity search = AppRun.<NewsSearchActivity>launch(NewsSearchActivity.start(RuntimeEnvironment.getApplication())).get();
        EditText input = search.findViewById(R.id.et_input);
        assertTrue(AppRun.waitFor(() -> "robot".equals(String.valueOf(input.getHint())), 5000));

        // Tapping tv_search with an empty input must search the hint's keyword, and an empty data
        // array must show tv_no_result with its text.
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(AppRun.waitFor(() -> last(backend, "headlines/searchv.spr") != null, 5000));
        assertEquals("robot", last(backend, "headlines/searchv.spr").fields.get("keywords"));
        assertTrue(AppRun.waitFor(() -> searchPage(search) != null
                && "暂无相关数据".equals(((TextView) searchPage(search).findViewById(R.id.tv_no_result)).getText().toString()), 5000));
        assertEquals(View.VISIBLE, searchPage(search).findViewById(R.id.tv_no_result).getVisibility());
    }

    @Test
    public void anEmptySearchWithoutASuggestedKeywordSearchesNothing() throws Exception {
        // Status 0 with a null result gives no keyword to fall back on.
        backend.answer("appSearch/searchPlaceholder", "{\"status\":0,\"msg\":\"none\",\"result\":null}");
        try {
            NewsSearchActivity search = AppRun.<NewsSearchActivity>launch(NewsSearchActivity.start(RuntimeEnvironment.getApplication())).get();
            assertTrue(AppRun.waitFor(() -> last(backend, "appSearch/searchPlaceholder") != null, 5000));
            // Lets the placeholder answer be handled before the tap; the result is ignored.
            AppRun.waitFor(() -> false, 300);

            search.findViewById(R.id.tv_search).performClick();
            // The tap must only show a toast and send no search request.
            assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
            AppRun.waitFor(() -> false, 500);
            assertNull(last(backend, "headlines/searchv.spr"));
        } finally {
            // Runs even on failure, so later tests get the usual placeholder answer.
            TestSteps.standIn(backend, "appSearch/searchPlaceholder");
        }
    }
}
