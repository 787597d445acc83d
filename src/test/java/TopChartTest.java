/*
 * Opens the top-chart activity from BxActivity and checks its tabs, its pager, its paged game
 * list, the layout switch, item taps, refresh and the return with back. The list pages through the
 * ad server's chart pages as it scrolls, and a refresh resets it to one page.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytelor.marmalade.bxcustom.BxActivity;
import com.pelvedex.imotracking.activity.TopChartActivity;
import com.pelvedex.imotracking.fragment.GameListFragment;

import org.junit.Test;

public class TopChartTest extends GameTestBase {

    @Test
    public void chartsShowAsTabsWithPagesOfGames() throws Exception {
        host.launch();
        run("call BxActivity.showTopChart");
        TopChartActivity charts = (TopChartActivity) host.top();
        ActionBar bar = charts.getActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("Top Paid", bar.getTabAt(1).getText());

        // Tabs and pager follow each other both ways: the tab click moves the pager to page 1, and
        // setting the pager to 0 selects tab 0.
        run("click Top Paid");
        ViewPager pager = (ViewPager) view("viewpager");
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, bar.getSelectedNavigationIndex());
        host.settle();

        // The free chart has 45 games: scrolling loads pages of 20 until all are in.
        RecyclerView list = (RecyclerView) view("recycle_view");
        assertEquals(20, list.getAdapter().getItemCount());
        // Pages hold 20 games, so the scrolls take the list from 20 to 40 to 45. Index 2 covers
        // ranks 41 to 60 but holds only 41 to 45, so the third scroll requests no index 3.
        for (int page = 1; page <= 3; page++) {
            list.scrollBy(0, 100000);
            host.settle();
        }
        assertEquals(45, list.getAdapter().getItemCount());
        assertFalse(hit("/charts/free/ads pageIndex=3"));

        // The switch moves the list off the grid, and a tap on an item starts its tracking URL.
        run("click layout_switcher");
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        run("click 1. Top Free game 1");
        assertTrue(started("/click/1"));

        GameListFragment free = (GameListFragment) charts.getSupportFragmentManager().getFragments().get(0);
        View item = list.getChildAt(0);
        free.onRefresh();
        // A tap on an item that the refresh has just removed does nothing.
        item.performClick();
        host.settle();
        assertEquals(20, list.getAdapter().getItemCount());

        // A refresh while the next page loads drops that page.
        list.scrollBy(0, 100000);
        free.onRefresh();
        host.settle();
        assertEquals(20, list.getAdapter().getItemCount());

        // Back from the charts returns to BxActivity.
        run("back");
        assertSame(BxActivity.class, host.top().getClass());
    }
}
