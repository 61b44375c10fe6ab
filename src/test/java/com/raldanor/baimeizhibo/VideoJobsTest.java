/*
 * Exercises recording, importing, trimming, editing and publishing short videos. Before each test,
 * a 10,000-byte clip is written, whose byte i holds the low eight bits of i. Its path and a
 * bitrate are put in system properties, so every recorded, imported, copied, joined or trimmed
 * file can be compared with it byte for byte. The screens are reached in a fixed chain:
 * recordScreen logs in and opens the recorder, trimScreen imports the clip into the trimmer, and
 * editScreen confirms the trim into the editor. Reflection reads recorder, editor and dialog state
 * that the views do not show.
 */
package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.HomeSteps.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity;
import com.raldanor.baimeizhibo.activity.video.view.VideoEditActivity;
import com.raldanor.baimeizhibo.activity.video.view.VideoRecordActivity;
import com.raldanor.baimeizhibo.activity.video.view.VideoTrimActivity;
import com.raldanor.baimeizhibo.utils.AppConfig;
import com.raldanor.baimeizhibo.widget.ProcessingDialog;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class VideoJobsTest extends AppTest {
    /**
     * trimRefusesAClipOver150s replaces it with a longer clip before the trimmer opens.
     */
    private File clip;

    @Before
    public void settings() throws Exception {
        System.setProperty("shortvideo.bitrate", "8000"); // one byte per millisecond
        // 10,000 bytes at that rate make a 10 s clip, which the trimmer shows as 00:10.
        clip = clip(10_000);
        System.setProperty("shortvideo.clip", clip.getPath());
        System.setProperty("pictureselector.video", clip.getPath());
    }

    @After
    public void clear() {
        // Every property is cleared after each test, baidu.location included though only some
        // tests set it, so no value carries into the next test.
        System.clearProperty("shortvideo.bitrate");
        System.clearProperty("shortvideo.clip");
        System.clearProperty("pictureselector.video");
        System.clearProperty("baidu.location");
    }

    /**
     * Covers one-shot recording. Flash and camera toggles must reach the recorder object, and play
     * starts a countdown from 3 before recording. A stop within 3 s is refused with a toast. Once
     * the recorder allows it, a stop opens the editor with the recorded file. Returning from the
     * editor resets the screen, and a second recording stops by itself after 30 s.
     */
    @Test
    public void recordOnceCountsDownRefusesAnEarlyStopOpensTheEditorResetsOnItsReturnAndStopsAt30s() throws Exception {
        VideoRecordActivity rec = recordScreen();
        Object recorder = ReflectionHelpers.getField(rec, "recorder");
        rec.findViewById(R.id.title_sec_right_rl).performClick();
        assertTrue(rec.findViewById(R.id.title_sec_right_img).isActivated());
        assertTrue(ReflectionHelpers.<Boolean>getField(recorder, "flashEnabled"));
        rec.findViewById(R.id.title_right_rl).performClick();
        assertEquals(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT,
                ReflectionHelpers.<PLCameraSetting>getField(recorder, "cameraSetting").getCameraId());

        View play = rec.findViewById(R.id.video_play);
        TextView count = rec.findViewById(R.id.tv_count);
        play.performClick();
        assertEquals("3", count.getText().toString());
        assertTrue(AppDriver.idleUntil(() -> count.getVisibility() == View.GONE, 5000));
        // The click listener in place during the first 3 s is kept. The stop tap waits until the
        // activity has replaced it, which is how the test knows the minimum has passed.
        View.OnClickListener early = shadowOf(play).getOnClickListener();
        play.performClick();
        assertEquals("拍摄时间不能少于3秒呢！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.idleUntil(() -> shadowOf(play).getOnClickListener() != early, 5000));
        play.performClick();

        Activity edit = AppDriver.next(2000);
        assertTrue(edit instanceof VideoEditActivity);
        assertEquals(AppConfig.RECORD_VIDEO_PATH, edit.getIntent().getStringExtra("video_path"));
        // The recorded file must equal the clip byte for byte, and the processing dialog is left
        // hidden at 100%.
        assertSameBytes(clip, new File(AppConfig.RECORD_VIDEO_PATH));
        ProcessingDialog dialog = (ProcessingDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        assertEquals("处理中 100%", ReflectionHelpers.<TextView>getField(dialog, "progressText").getText().toString());

        // Back from the editor sets result 53002. After finish returns to the recorder, the mode
        // row must show again, play must be enabled, the dialog's progress must be back at 0% and
        // no sections may remain.
        edit.onBackPressed();
        assertEquals(53002, shadowOf(edit).getResultCode());
        AppDriver.finish(edit, rec);
        assertEquals(View.VISIBLE, rec.findViewById(R.id.ll_long_and_once).getVisibility());
        assertTrue(play.isEnabled());
        assertEquals("处理中 0%", ReflectionHelpers.<TextView>getField(dialog, "progressText").getText().toString());
        assertEquals(0, sections(rec));

        play.performClick();
        assertTrue(AppDriver.idleUntil(() -> count.getVisibility() == View.GONE, 5000));
        // The main looper is advanced by 30 s with no stop tap, and the editor must still open on
        // its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(AppDriver.next(2000) instanceof VideoEditActivity);
    }

    /**
     * Covers long-press recording. A press released at once leaves no section and toasts. A 3.1 s
     * hold leaves one section, shows the complete button and disables play. Delete removes that
     * section. Cancelling the dialog that complete opens drops the section too. A final hold and
     * complete open the editor with the joined file.
     */
    @Test
    public void recordLongDropsSectionsUnder3sDeletesCancelsAndConcatenates() throws Exception {
        VideoRecordActivity rec = recordScreen();
        rec.findViewById(R.id.rl_long_play).performClick();
        View play = rec.findViewById(R.id.video_play);
        View complete = rec.findViewById(R.id.img_complete);

        // ACTION_DOWN and ACTION_UP with only an idle between them make a press far below 3 s.
        touch(play, MotionEvent.ACTION_DOWN);
        AppDriver.idle();
        touch(play, MotionEvent.ACTION_UP);
        AppDriver.idle();
        assertEquals("拍摄时间不能少于3秒呢！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, complete.getVisibility());
        assertTrue(play.isEnabled());

        hold(play);
        assertEquals(View.VISIBLE, complete.getVisibility());
        assertFalse(play.isEnabled());
        assertEquals(1, sections(rec));
        // Deleting the only section must restore the state from before any recording.
        rec.findViewById(R.id.img_detele).performClick();
        AppDriver.idle();
        assertEquals(View.INVISIBLE, complete.getVisibility());
        assertTrue(play.isEnabled());
        assertEquals(0, sections(rec));

        hold(play);
        complete.performClick();
        // Cancelling the dialog shown by complete must dismiss it and, as the checks below
        // require, discard the recorded section.
        ShadowDialog.getLatestDialog().cancel();
        AppDriver.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, sections(rec));
        assertTrue(play.isEnabled());

        hold(play);
        complete.performClick();
        Activity edit = AppDriver.next(2000);
        assertEquals(AppConfig.RECORD_VIDEO_PATH, edit.getIntent().getStringExtra("video_path"));
        // With a single section, the joined file equals the clip itself.
        assertSameBytes(clip, new File(AppConfig.RECORD_VIDEO_PATH));
    }

    /**
     * The picked video is first copied to the transcode path. The trimmer then shows eight frame
     * thumbnails and a 10 s duration. Dragging the left handle to the far right is refused.
     * Dragging it to the middle selects 00:05 to 00:09, and confirming opens the editor on a cache
     * file holding bytes 5000 up to 9750 of the clip (4750 ms at one byte per ms), while the
     * trimmer finishes.
     */
    @Test
    public void importFromTheGalleryTranscodesThenTrimsToTheEditor() throws Exception {
        VideoTrimActivity trim = trimScreen();
        assertEquals(AppConfig.TRANSCODE_VIDEO_PATH, trim.getIntent().getStringExtra("video_trim"));
        assertSameBytes(clip, new File(AppConfig.TRANSCODE_VIDEO_PATH));

        ViewGroup frames = trim.findViewById(R.id.video_frame_list);
        assertTrue(AppDriver.idleUntil(() -> frames.getChildCount() == 8, 3000));
        assertEquals("时长: 00:10", ((TextView) trim.findViewById(R.id.tv_duration)).getText().toString());
        View left = trim.findViewById(R.id.handler_left);
        // A left edge at the full strip width leaves a range under 3 s, so confirm only toasts.
        drag(left, frames.getWidth());
        trim.findViewById(R.id.title_right_rl).performClick();
        assertEquals("视频时间不能少于3秒或者大于150秒！", ShadowToast.getTextOfLatestToast());

        // Centres the handle on the strip. For example, a 720 px strip and a 40 px handle put its
        // left edge at 340.
        drag(left, frames.getWidth() / 2 - left.getWidth() / 2);
        assertEquals("剪裁范围: 00:05 - 00:09", ((TextView) trim.findViewById(R.id.tv_range)).getText().toString());
        trim.findViewById(R.id.title_right_rl).performClick();
        Activity edit = AppDriver.next(2000);
        assertTrue(edit instanceof VideoEditActivity);
        String trimmed = edit.getIntent().getStringExtra("video_path");
        assertTrue(trimmed, trimmed.startsWith(AppConfig.BASE_DIR + "cache/") && trimmed.endsWith("_trimmed.mp4"));
        // Bytes 5000 to 9749 must match. Since byte i holds the low bits of i, a slice at a wrong
        // offset would differ, unless the error were a multiple of 256.
        assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(clip.toPath()), 5000, 9750), Files.readAllBytes(new File(trimmed).toPath()));
        assertTrue(trim.isFinishing());
    }

    @Test
    public void cancellingTheImportStopsItsTranscodeAndOpensNoTrim() throws Exception {
        VideoRecordActivity rec = recordScreen();
        rec.findViewById(R.id.tv_update).performClick();
        Activity picker = AppDriver.next(1000);
        // The picker's result is delivered to the recorder by hand, which starts the transcode and
        // shows its dialog.
        shadowOf(rec).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the user's cancel, while the transcode (here the stand-in's one main-looper task) is still to run
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DialogInterface.OnCancelListener) ReflectionHelpers.<Message>getField(dialog, "mCancelMessage").obj).onCancel(dialog);
        // The cancel listener is taken from the dialog's stored cancel message and called
        // directly. Idling then runs whatever the cancel left queued. Afterwards the dialog must
        // be hidden, and no activity, the trimmer included, may start within 300 ms.
        AppDriver.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, AppDriver.next(300));
    }

    /**
     * The filter list must hold five titled rows, each with a bitmap icon. Row 2 sets the editor's
     * builtinFilter to "mono", and row 0 clears it to null. Tapping the preview toggles the pause
     * overlay. Save copies the file to the camera folder and toasts its path. That copy must hold
     * the clip's bytes, and a second save must repeat the same toast.
     */
    @Test
    public void editAppliesFiltersPausesSavesAndCopiesToTheCameraFolder() throws Exception {
        VideoEditActivity edit = editScreen();
        Object editor = ReflectionHelpers.getField(edit, "shortVideoEditor");
        RecyclerView filters = edit.findViewById(R.id.list);
        assertEquals("None cool mono vivid warm ", rows(filters, R.id.title));
        for (int i = 0; i < 5; i++) assertNotNull(((BitmapDrawable) ((ImageView) filters.getChildAt(i).findViewById(R.id.icon)).getDrawable()).getBitmap());
        filters.getChildAt(2).findViewById(R.id.icon).performClick();
        assertEquals("mono", ReflectionHelpers.getField(editor, "builtinFilter"));
        filters.getChildAt(0).findViewById(R.id.icon).performClick();
        assertEquals(null, ReflectionHelpers.getField(editor, "builtinFilter"));

        View preview = edit.findViewById(R.id.gl_preview), paused = edit.findViewById(R.id.pause_playback);
        preview.performClick();
        assertEquals(View.VISIBLE, paused.getVisibility());
        preview.performClick();
        assertEquals(View.GONE, paused.getVisibility());

        edit.findViewById(R.id.tv_complete).performClick();
        AppDriver.idle();
        assertEquals(View.GONE, edit.findViewById(R.id.ll_filter).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ll_complete).getVisibility());
        edit.findViewById(R.id.btn_save).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        String copy = toast.substring("视频保存在".length());
        // The path is cut from the toast after its prefix and must be baimei_ followed by digits
        // under DCIM/Camera.
        assertTrue(toast, toast.startsWith("视频保存在") && copy.matches(".*/DCIM/Camera/baimei_\\d+\\.mp4"));
        assertSameBytes(clip, new File(copy));
        edit.findViewById(R.id.btn_save).performClick();
        // The second save reports the identical path.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        // Cancel finishes the editor with result 53002, the same code its back press sets.
        edit.findViewById(R.id.tv_cancel).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(53002, shadowOf(edit).getResultCode());
    }

    /**
     * Sharing with an empty description is refused. The challenge, friend and place pickers each
     * take their first row, and the friend picker also needs its confirm button. The place picker
     * needs the location permission and a fixed coordinate in baidu.location. After publishing,
     * the server's newest production must carry the title, the place as city and topic id "1". Its
     * download must equal the clip, the topic must list it, and the chosen friend's messages must
     * contain it.
     */
    @Test
    public void publishSendsTheVideoWithItsChallengeFriendAndPlace() throws Exception {
        VideoEditActivity edit = editScreen();
        edit.findViewById(R.id.tv_complete).performClick();
        AppDriver.idle();
        edit.findViewById(R.id.btn_share).performClick();
        assertEquals("描述下你的视频吧", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.tv_jian).performClick();
        pickFirstRow(edit, R.id.list_view, null);
        edit.findViewById(R.id.tv_at).performClick();
        pickFirstRow(edit, R.id.list_view, R.id.title_right_rl);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("baidu.location", "39.9060,116.3980");
        edit.findViewById(R.id.tv_location).performClick();
        pickFirstRow(edit, R.id.rec_nearby, null);
        assertEquals("旅行日记", text(edit, R.id.tv_jian));
        assertEquals("老周", text(edit, R.id.tv_at));
        assertEquals("天安门广场", text(edit, R.id.tv_location));

        // System.nanoTime makes the title unique, so the server-side contains checks match only
        // this publish.
        String title = "publish " + System.nanoTime();
        ((TextView) edit.findViewById(R.id.et_content)).setText(title);
        edit.findViewById(R.id.btn_share).performClick();
        assertTrue(AppDriver.idleUntil(edit::isFinishing, 5000));
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(53002, shadowOf(edit).getResultCode());

        // Read with App.token, the session the app itself used to publish.
        JsonObject mine = post("videouser/getMycenter", App.token).getAsJsonObject("data").getAsJsonArray("production").get(0).getAsJsonObject();
        assertEquals(title, mine.get("title").getAsString());
        assertEquals("天安门广场", mine.get("city").getAsString());
        assertEquals("1", mine.get("topicid").getAsString());
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(mine.get("downloadurl").getAsString()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), r.body().bytes());
        }
        assertTrue(post("discover/topicInfo", null, "topicid", "1").toString().contains(title));
        // Logs in as the chosen friend through the API, to read that user's messages.
        String friend = post("Start/login", null, "phone", "13700137000", "password", "111111").getAsJsonObject("data").get("token").getAsString();
        assertTrue(post("videouser/getChoiceMessage", friend).toString().contains(title));
    }

    /**
     * The challenge picker lists two topics at first. Typing 美食 leaves only the second one.
     * Tapping it returns result 54018, and the editor then shows the topic and stores challengeId
     * "2".
     */
    @Test
    public void challengePickerListsSearchesAndReturnsTheTappedTopic() throws Exception {
        VideoEditActivity edit = editScreen();
        edit.findViewById(R.id.tv_jian).performClick();
        Activity picker = AppDriver.next(2000);
        RecyclerView list = picker.findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> rows(list, R.id.title).equals("旅行日记 家常美食 "), 5000));
        ((TextView) picker.findViewById(R.id.et_challenge)).setText("美食");
        assertTrue(AppDriver.idleUntil(() -> rows(list, R.id.title).equals("家常美食 "), 5000));
        list.getChildAt(0).findViewById(R.id.item).performClick();
        assertEquals(54018, shadowOf(picker).getResultCode());
        AppDriver.finish(picker, edit);
        assertEquals("家常美食", text(edit, R.id.tv_jian));
        assertEquals("2", ReflectionHelpers.getField(edit, "challengeId"));
    }

    /**
     * The friend picker refuses confirm with no row selected and stays open. Part of a phone
     * number narrows the list to one row, an unknown name hides the list, and "1" lists three rows
     * first. Tapping row 0 then row 1 leaves only row 1 selected, and that row is returned: the
     * editor shows it and stores friendId "2".
     */
    @Test
    public void friendPickerNeedsOneSelectedRowAndReturnsIt() throws Exception {
        VideoEditActivity edit = editScreen();
        edit.findViewById(R.id.tv_at).performClick();
        Activity picker = AppDriver.next(2000);
        RecyclerView list = picker.findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> rows(list, R.id.title).equals("老周 "), 5000));
        picker.findViewById(R.id.title_right_rl).performClick();
        assertEquals("必须要选择一位好友哦~", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        ((TextView) picker.findViewById(R.id.et_select_friend)).setText("138001380");
        assertTrue(AppDriver.idleUntil(() -> rows(list, R.id.title).equals("阿明 "), 5000));
        ((TextView) picker.findViewById(R.id.et_select_friend)).setText("无此人");
        assertTrue(AppDriver.idleUntil(() -> !list.isShown(), 5000));
        ((TextView) picker.findViewById(R.id.et_select_friend)).setText("1");
        assertTrue(AppDriver.idleUntil(() -> rows(list, R.id.title).startsWith("阿明 小雨 老周 "), 5000));
        list.getChildAt(0).findViewById(R.id.item).performClick();
        list.getChildAt(1).findViewById(R.id.item).performClick();
        AppDriver.idle();
        // After both taps, row 0 shows the unselected icon again and row 1 the selected one.
        assertEquals(R.mipmap.video_select_friend, icon(list.getChildAt(0)));
        assertEquals(R.mipmap.video_selected_friend, icon(list.getChildAt(1)));
        picker.findViewById(R.id.title_right_rl).performClick();
        AppDriver.finish(picker, edit);
        assertEquals("小雨", text(edit, R.id.tv_at));
        assertEquals("2", ReflectionHelpers.getField(edit, "friendId"));
    }

    /**
     * With the permission and a fixed coordinate, the picker lists nearby places with distances. A
     * search shows suggestions, and the tapped suggestion is returned to the editor.
     */
    @Test
    public void placePickerListsNearbyPlacesWithDistancesAndSearchesSuggestions() throws Exception {
        VideoEditActivity edit = editScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("baidu.location", "39.9060,116.3980");
        edit.findViewById(R.id.tv_location).performClick();
        Activity picker = AppDriver.next(2000);
        RecyclerView nearby = picker.findViewById(R.id.rec_nearby), found = picker.findViewById(R.id.rec_search);
        assertTrue(AppDriver.idleUntil(() -> nearby.getChildCount() > 1, 5000));
        // substring(0, 10) keeps the first two names with their spaces: five characters, a space,
        // three characters and a space.
        assertEquals("天安门广场 王府井 ", rows(nearby, R.id.tv_address_name).substring(0, 10));
        // The first place is given in metres with two or three digits. The second is between 1 and
        // 2 km, with two decimals.
        assertTrue(text(nearby.getChildAt(0), R.id.tv_distance).matches("\\d{2,3}m"));
        assertTrue(text(nearby.getChildAt(1), R.id.tv_distance).matches("1\\.\\d\\dkm"));

        ((TextView) picker.findViewById(R.id.et_search)).setText("天安门");
        assertTrue(AppDriver.idleUntil(() -> found.getVisibility() == View.VISIBLE, 5000));
        assertEquals("天安门广场 天安门东(地铁站) ", rows(found, R.id.tv_address_name));
        // The second suggestion is tapped and becomes the editor's location text.
        found.getChildAt(1).performClick();
        AppDriver.finish(picker, edit);
        assertEquals("天安门东(地铁站)", text(edit, R.id.tv_location));
    }

    /**
     * 150,001 bytes last 150.001 s. The trimmer shows this as 02:30, yet it is over the 150 s
     * limit, so confirm only toasts and no screen starts within 300 ms.
     */
    @Test
    public void trimRefusesAClipOver150s() throws Exception {
        clip = clip(150_001);
        // The property must be reset too, since settings already pointed it at the 10 s clip.
        System.setProperty("pictureselector.video", clip.getPath());
        VideoTrimActivity trim = trimScreen();
        assertEquals("时长: 02:30", text(trim, R.id.tv_duration));
        trim.findViewById(R.id.title_right_rl).performClick();
        assertEquals("视频时间不能少于3秒或者大于150秒！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, AppDriver.next(300));
    }

    /**
     * The session is ended through the API before sharing. The publish must then start the login
     * screen, while the editor stays open with its processing dialog hidden.
     */
    @Test
    public void publishAfterTheSessionEndedOpensTheLoginAndKeepsTheEditor() throws Exception {
        VideoEditActivity edit = editScreen();
        edit.findViewById(R.id.tv_complete).performClick();
        AppDriver.idle();
        post("Start/loginOut", App.token);
        ((TextView) edit.findViewById(R.id.et_content)).setText("after logout");
        edit.findViewById(R.id.btn_share).performClick();
        assertTrue(AppDriver.next(5000) instanceof LoginActivity);
        assertFalse(edit.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Without the location permission, the picker toasts the refusal and lists no nearby place. A
     * search then leaves the suggestion list hidden, even after a fixed 500 ms wait.
     */
    @Test
    public void placePickerWithoutTheLocationPermissionSaysSoAndListsNothing() {
        VideoEditActivity edit = editScreen();
        edit.findViewById(R.id.tv_location).performClick();
        Activity picker = AppDriver.next(2000);
        AppDriver.idle();
        assertEquals("用户拒绝授权获取定位，无法推荐地点", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.rec_nearby)).getAdapter().getItemCount());
        ((TextView) picker.findViewById(R.id.et_search)).setText("天安门");
        AppDriver.idleUntil(() -> false, 500);
        assertEquals(View.GONE, picker.findViewById(R.id.rec_search).getVisibility());
    }

    // ---------- helpers ----------

    private static File clip(int bytes) throws Exception {
        // Deleted when the JVM exits, so each clip lasts past its test but not past the run.
        File f = File.createTempFile("clip", ".mp4");
        f.deleteOnExit();
        byte[] data = new byte[bytes];
        // The cast keeps the low eight bits, so values repeat every 256 bytes. For example, byte
        // 5000 holds 5000 - 19 × 256 = 136, which reads back as -120.
        for (int i = 0; i < bytes; i++) data[i] = (byte) i;
        Files.write(f.toPath(), data);
        return f;
    }

    private static void assertSameBytes(File expected, File actual) throws Exception {
        assertArrayEquals(Files.readAllBytes(expected.toPath()), Files.readAllBytes(actual.toPath()));
    }

    private static VideoRecordActivity recordScreen() {
        // Every test that reaches the recorder, trimmer or editor passes through here, so all of
        // them start with these four permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.loggedIn("13800138000", "123456").findViewById(R.id.iv_tab3).performClick();
        return (VideoRecordActivity) AppDriver.next(2000);
    }

    private static VideoTrimActivity trimScreen() {
        VideoRecordActivity rec = recordScreen();
        // tv_update opens the gallery picker. After finish returns to the recorder, the trimmer is
        // expected to start.
        rec.findViewById(R.id.tv_update).performClick();
        AppDriver.finish(AppDriver.next(1000), rec);
        return (VideoTrimActivity) AppDriver.next(2000);
    }

    private VideoEditActivity editScreen() {
        // Confirming the untouched 10 s range passes the 3 to 150 s check and opens the editor.
        VideoTrimActivity trim = trimScreen();
        trim.findViewById(R.id.title_right_rl).performClick();
        return (VideoEditActivity) AppDriver.next(2000);
    }

    /** Opens the picker the last click started, taps its first row (then the confirm button, when given) and hands back its result. */
    private static void pickFirstRow(Activity parent, int listId, Integer confirmId) {
        Activity picker = AppDriver.next(2000);
        RecyclerView list = picker.findViewById(listId);
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() > 0, 5000));
        View row = list.getChildAt(0);
        (row.findViewById(R.id.item) != null ? row.findViewById(R.id.item) : row).performClick();
        if (confirmId != null) picker.findViewById(confirmId).performClick();
        // The picker must finish by itself after the pick, before finish returns to the parent.
        assertTrue(picker.isFinishing());
        AppDriver.finish(picker, parent);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of one view of each list row shown, each followed by a space. */
    private static String rows(RecyclerView list, int id) {
        StringBuilder out = new StringBuilder();
        // Each text is followed by a space, so expected strings end in one, and an empty list
        // gives "".
        for (int i = 0; i < list.getChildCount(); i++) out.append(text(list.getChildAt(i), id)).append(' ');
        return out.toString();
    }

    private static int icon(View row) {
        // Drawables are compared by the resource id that Robolectric's shadow records for them.
        return shadowOf(((ImageView) row.findViewById(R.id.img_select)).getDrawable()).getCreatedFromResId();
    }

    /** Sections the recorder holds, checked against those the progress bar shows. */
    private static int sections(VideoRecordActivity rec) {
        // Fails if the recorder's sections and the progress bar's sectionEnds differ in size, so
        // every section count below checks both lists.
        int held = ReflectionHelpers.<List<?>>getField(ReflectionHelpers.getField(rec, "recorder"), "sections").size();
        assertEquals(held, ReflectionHelpers.<List<?>>getField(rec.findViewById(R.id.record_progressbar), "sectionEnds").size());
        return held;
    }

    private static void touch(View v, int action) {
        // The event is placed at the view's centre, in view coordinates, and is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Holds a finger on the record button for just over the 3 s minimum. */
    private static void hold(View play) {
        touch(play, MotionEvent.ACTION_DOWN);
        // idleUntil with a never-true condition just lets 3100 ms pass, 100 ms over the minimum.
        AppDriver.idleUntil(() -> false, 3100);
        touch(play, MotionEvent.ACTION_UP);
        AppDriver.idle();
    }

    /** Drags a trim handle so that its left edge lands at x in its parent. */
    private static void drag(View handle, float x) {
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Event x is relative to the handle, so subtracting its current getX aims the drag at
            // x in the parent. For example, a handle at 100 sent to 340 gets event x 240. An idle
            // follows each event, so the move is laid out before the release.
            MotionEvent e = MotionEvent.obtain(0, 0, action, x - handle.getX(), handle.getHeight() / 2f, 0);
            handle.dispatchTouchEvent(e);
            e.recycle();
            AppDriver.idle();
        }
    }
}
