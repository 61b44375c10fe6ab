/*
 * Checks the video comment popup against the StubServer. Comments are created through HomeSteps
 * posts, and the app is driven from either the feed page or the follow row's watch list. Each
 * assertion compares the popup's rows with what the server stores. The flows covered are listing,
 * posting, replying and liking, then paging from 20 to 21 comments, then inserting and deleting an
 * emoji from the board. Every test deletes its video in a finally block.
 */
package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentJobsTest extends AppTest {

    @Test
    public void feedCommentsListPostReplyAndLike() throws Exception {
        // newUser gives {token, nickname, phone, id}: [0] authenticates posts, [1] is compared
        // with the shown names and [2] logs in.
        String[] author = newUser(), viewer = newUser();
        String video = publish(author[0], "评论", "1");
        String first = post("operation/doComment", author[0], "videoid", video, "context", "第一条").getAsJsonObject("data").get("id").getAsString();
        // The author likes their own comment, so it shows a count of 1 while the viewer's like
        // stays unselected.
        post("operation/thumbToComment", author[0], "comid", first, "userid", author[3]);
        try {
            View page = feedPage(AppDriver.loggedIn(viewer[2], "123456"));
            assertEquals("1", text(page, R.id.tv_comment_num));
            page.findViewById(R.id.iv_comment).performClick();
            View popup = popup();
            RecyclerView list = popup.findViewById(R.id.rlv_video_popupwindow);
            EditText input = popup.findViewById(R.id.message_TextView);
            AppDriver.idleUntil(() -> list.getChildCount() == 1, 3000);
            // Fails if the latest toast showed a raw JSON body.
            assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("{"));
            assertEquals(author[1], text(list.getChildAt(0), R.id.tv_item_comment_nick));
            assertEquals("第一条", text(list.getChildAt(0), R.id.tv_item_comment_content));
            assertEquals("刚刚", text(list.getChildAt(0), R.id.tv_item_comment_date));

            // One emoji written as its UTF-16 surrogate pair, U+1F600.
            input.setText("你好\uD83D\uDE00");
            popup.findViewById(R.id.message_send_button).performClick();
            // The new comment appears at index 0, so the list is newest first and the older
            // comment moves to index 1.
            AppDriver.idleUntil(() -> list.getChildCount() == 2, 3000);
            assertEquals("2", text(page, R.id.tv_comment_num));
            assertEquals("你好\uD83D\uDE00", text(list.getChildAt(0), R.id.tv_item_comment_content));
            // The server keeps the emoji as the character reference &#x1f600;, while the list
            // shows it decoded.
            assertEquals("你好&#x1f600;", comments(video).get(0).getAsJsonObject().get("context").getAsString());
            assertEquals("", input.getText().toString());

            // Tapping the older comment puts the field into reply mode, which its hint shows.
            list.getChildAt(1).findViewById(R.id.ll_content).performClick();
            assertEquals("回复 " + author[1], input.getHint().toString());
            input.setText("同意");
            popup.findViewById(R.id.message_send_button).performClick();
            AppDriver.idleUntil(() -> list.getChildCount() == 3, 3000);
            View reply = list.getChildAt(0);
            assertEquals("同意", text(reply, R.id.tv_item_comment_content));
            assertEquals(View.VISIBLE, reply.findViewById(R.id.rl_more_container).getVisibility());
            assertEquals(author[1], text(reply, R.id.tv_item_at_name));
            assertEquals("第一条", text(reply, R.id.tv_item_at_content));
            // The stored reply points at the first comment through superid, and after sending, the
            // hint returns to its default.
            assertEquals(first, comments(video).get(0).getAsJsonObject().get("superid").getAsString());
            assertEquals("说点什么吧...", input.getHint().toString());

            // liked by its author only: shown with the count, not as the viewer's like
            View like = list.getChildAt(2).findViewById(R.id.iv_zan);
            assertEquals("1", text(list.getChildAt(2), R.id.tv_thumb_num));
            assertFalse(like.isSelected());
            like.performClick();
            AppDriver.idleUntil(like::isSelected, 3000);
            assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
            assertEquals("2", text(list.getChildAt(2), R.id.tv_thumb_num));
            assertEquals(2, comments(video).get(2).getAsJsonObject().get("thumb").getAsInt());
            // Rebinding row 2 from the adapter's data shows whether the like and the count were
            // kept in the item, not only on the old view.
            list.getAdapter().notifyItemChanged(2);
            AppDriver.idle();
            assertEquals("2", text(list.getChildAt(2), R.id.tv_thumb_num));
            assertTrue(list.getChildAt(2).findViewById(R.id.iv_zan).isSelected());
            // Looked up again because the rebind may have bound a different view.
            View rebound = list.getChildAt(2).findViewById(R.id.iv_zan);
            rebound.performClick();
            AppDriver.idleUntil(() -> !rebound.isSelected(), 3000);
            assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
            assertEquals("1", text(list.getChildAt(2), R.id.tv_thumb_num));
            assertEquals(1, comments(video).get(2).getAsJsonObject().get("thumb").getAsInt());
        } finally {
            // Runs even when an assertion fails, so other tests' feeds never contain this video.
            delete(author[0], Collections.singletonList(video));
        }
    }

    @Test
    public void feedCommentsPageOnAndTakeEmoji() throws Exception {
        String[] author = newUser();
        // 21 comments, one more than the first page of 20 that pagesOnAndTakesEmoji expects.
        String video = publishWith21Comments(author);
        try {
            feedPage(AppDriver.loggedIn("13800138000", "123456")).findViewById(R.id.iv_comment).performClick();
            pagesOnAndTakesEmoji(popup());
        } finally {
            delete(author[0], Collections.singletonList(video));
        }
    }

    @Test
    public void watchListCommentsPageOnTakeEmojiAndSkipEmptyText() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String video = publishWith21Comments(author);
        // The follow puts the author's video into the viewer's follow row.
        post("operation/doAttention", viewer[0], "focusid", author[3], "type", "1");
        try {
            followRow(AppDriver.loggedIn(viewer[2], "123456")).findViewById(R.id.ll_Comment).performClick();
            watchPage((WatchVideoListActivity) AppDriver.next(2000));
            View popup = popup();
            // The header shows the total, 21 here, once the first page has loaded.
            AppDriver.idleUntil(() -> "评论(21)".equals(text(popup, R.id.tv_video_popupwindow_comment)), 3000);
            assertEquals("评论(21)", text(popup, R.id.tv_video_popupwindow_comment));
            pagesOnAndTakesEmoji(popup);
        } finally {
            delete(author[0], Collections.singletonList(video));
        }
    }

    private static String publishWith21Comments(String[] author) throws Exception {
        String video = publish(author[0], "热闹", "1");
        for (int i = 1; i <= 21; i++) post("operation/doComment", author[0], "videoid", video, "context", "第" + i + "条");
        return video;
    }

    /** The popup's first 20 comments, the 21st after load-more; an emoji from the board into the field, and its delete key. */
    private static void pagesOnAndTakesEmoji(View popup) {
        RecyclerView list = popup.findViewById(R.id.rlv_video_popupwindow);
        // The first load stops at 20; scrolling to row 19, the last, makes the list ask for the
        // next page, which holds only the 21st.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 20, 3000);
        assertEquals(20, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(19);
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 21, 3000);
        assertEquals(21, list.getAdapter().getItemCount());

        EditText input = popup.findViewById(R.id.message_TextView);
        View send = popup.findViewById(R.id.message_send_button);
        // Send stays disabled while the field is empty.
        assertFalse(send.isEnabled());
        RecyclerView board = popup.findViewById(R.id.video_emojiboard);
        popup.findViewById(R.id.message_emg_Iamge).performClick();
        AppDriver.idle();
        assertEquals(View.VISIBLE, board.getVisibility());
        // The board's first key inserts the emoji and enables send.
        board.getChildAt(0).performClick();
        assertEquals("\uD83D\uDE00", input.getText().toString());
        assertTrue(send.isEnabled());
        // Scrolled and laid out first so the last key exists as a child view; clicking it removes
        // both halves of the surrogate pair, which leaves the field empty and send disabled again.
        board.scrollToPosition(board.getAdapter().getItemCount() - 1);
        AppDriver.idle();
        board.getChildAt(board.getChildCount() - 1).performClick();
        assertEquals("", input.getText().toString());
        assertFalse(send.isEnabled());
    }
}
