/*
 * Robolectric tests of the avatar flow on the user info screen: a three-item chooser leads to the
 * camera or to the album screens, then a crop app, then an upload whose URL is toasted, shown and
 * saved with the profile. Each screen launched for a result is read back from its shadow and
 * answered with receiveResult in the same order the app expects, so each later step depends on the
 * earlier answer. addCropApp registers fake crop activities with the shadow package manager. Media
 * serves a fixed image cursor under the "media" authority, so the album screens see two folders.
 * Every test starts signed in.
 */
package com.selbenor.fuliduo.graphic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.selbenor.fuliduo.TestSupport.text;
import static com.selbenor.fuliduo.TestSupport.waitForToast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbenor.fuliduo.R;
import com.selbenor.fuliduo.TestSupport;
import com.selbenor.fuliduo.social.UserSession;
import com.selbenor.fuliduo.user.UserInfoSetActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class AvatarTest {
	/**
	 * A field rule, so JUnit builds a fresh stub server around each test.
	 */
	@Rule
	public final TestSupport.Stub server = new TestSupport.Stub();

	@Before
	public void setUp() {
		// Signs in before each test so the screen can load the profile; the failure test later
		// overwrites this session.
		TestSupport.signIn(RuntimeEnvironment.getApplication());
	}

	@Test
	public void cameraPhotoIsCroppedUploadedShownAndSaved() {
		// Must be registered before the camera result arrives, or the screen toasts "Can not find
		// image crop app" and starts nothing, as the last test shows.
		addCropApp("crop.app");
		final UserInfoSetActivity screen = Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
		// Waits for the profile load to finish, so the avatar flow and the later save start from a
		// loaded screen.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestSupport.NICKNAME.equals(text(screen, R.id.u_nickname));
			}
		});
		screen.findViewById(R.id.iv_avatar).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = chooser.getListView();
		assertEquals("拍照上传", items.getAdapter().getItem(0));
		assertEquals("从相册中选择", items.getAdapter().getItem(1));
		assertEquals("取消", items.getAdapter().getItem(2));
		// no camera app: a toast says so
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(items).performItemClick(0);
		assertEquals("Can not find camera app", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		screen.findViewById(R.id.iv_avatar).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// Request codes used by the screen: 200 for the camera, 201 for the albums, 202 for the
		// crop.
		assertEquals(200, camera.requestCode);
		// Kept so the crop request can be checked against the same file URI the camera was told to
		// write.
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Null data, because the camera writes to EXTRA_OUTPUT; the screen has to crop the URI it
		// kept.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);

		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("crop.app", crop.intent.getComponent().getPackageName());
		assertEquals(shot, crop.intent.getData());
		assertEquals(202, crop.requestCode);
		// The cropped 68 by 68 bitmap comes back in the "data" extra, and that is what gets
		// uploaded.
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(68, 68, Bitmap.Config.ARGB_8888)));
		final String url = "http://service.example/upload/1.jpg";
		// The uploaded file's URL shows up as a toast once the upload succeeds.
		waitForToast(url);
		// the new avatar is fetched from its URL and shown
		final ImageView avatar = (ImageView) screen.findViewById(R.id.iv_avatar);
		// The image loader's memory cache keys extend the URL, so the entry is found by prefix.
		// The identity check proves that the bitmap on screen is the one loaded from that URL.
		TestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
					if (key.startsWith(url)) {
						return ((BitmapDrawable) avatar.getDrawable()).getBitmap() == ImageLoader.getInstance().getMemoryCache().get(key);
					}
				}
				return false;
			}
		});
		// and goes with the next save, which the server keeps
		screen.saveUser(null);
		waitForToast("用户资料更新成功");
		assertEquals(url, UserSession.getProfile(screen).getUser_avatar());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void albumPhotoIsPickedAndCropped() throws Exception {
		addCropApp("crop.app");
		String picture = Media.picture();
		// The real file sits at the path of the first media row, so the big preview can decode it.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(picture));
		ShadowContentResolver.registerProviderInternal("media", Robolectric.setupContentProvider(Media.class));
		UserInfoSetActivity screen = Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
		screen.pickImage(null);
		// Item 1 is "pick from album", which starts the albums screen for result 201.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(1);
		ShadowActivity.IntentForResult toAlbums = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(201, toAlbums.requestCode);

		// folders with name, count and cover
		PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class, toAlbums.intent).setup().get();
		GridView albumGrid = (GridView) albums.findViewById(R.id.album_gridview);
		assertEquals(2, albumGrid.getAdapter().getCount());
		// The test does not fix the folder order; it finds the Camera folder's position either
		// way.
		int camera = ((Album) albumGrid.getAdapter().getItem(0)).getName().equals("Camera") ? 0 : 1;
		View row = albumGrid.getAdapter().getView(camera, null, albumGrid);
		assertEquals("Camera", ((TextView) row.findViewById(R.id.photoalbum_item_name)).getText().toString());
		// Two of the three rows share bucket b1, "Camera", so that folder counts 2, and its cover
		// is a.jpg's path.
		assertEquals("2", ((TextView) row.findViewById(R.id.photoalbum_item_amount)).getText().toString());
		assertEquals(picture, ((Album) albumGrid.getAdapter().getItem(camera)).getCoverPath());
		albumGrid.performItemClick(row, camera, camera);
		ShadowActivity.IntentForResult toPhotos = shadowOf(albums).getNextStartedActivityForResult();
		assertEquals(100, toPhotos.requestCode);

		// taps check and uncheck; the count and the strip follow
		PhotoActivity photos = Robolectric.buildActivity(PhotoActivity.class, toPhotos.intent).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.photo_gridview);
		GridView strip = (GridView) photos.findViewById(R.id.gl_bottom);
		TextView count = (TextView) photos.findViewById(R.id.tv_count);
		// A null view is enough here, because the grid toggles by position; positions 0 and 1
		// check both Camera photos.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		assertEquals("2", count.getText().toString());
		assertEquals(2, strip.getAdapter().getCount());
		photos.findViewById(R.id.btn_sure).performClick();
		// Two photos are checked, so confirming is refused with the "only one picture" alert.
		assertEquals("只能选择一张图片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A second tap on position 1 unchecks it, so the count and the strip drop to 1.
		grid.performItemClick(null, 1, 1);
		assertEquals("1", count.getText().toString());
		assertEquals(1, strip.getAdapter().getCount());

		// the strip previews the file, closed by a touch
		strip.performItemClick(null, 0, 0);
		Intent toBig = shadowOf(photos).getNextStartedActivity();
		assertEquals(picture, toBig.getStringExtra("path"));
		ShowBigPicActivity big = Robolectric.buildActivity(ShowBigPicActivity.class, toBig).setup().get();
		Bitmap shown = ((BitmapDrawable) big.imageView.getDrawable()).getBitmap();
		assertEquals("40x30", shown.getWidth() + "x" + shown.getHeight());
		// Any ACTION_DOWN on the preview finishes it.
		big.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 400, 0));
		assertTrue(big.isFinishing());

		// one photo goes back through the albums screen to the caller, which crops its media URI
		photos.findViewById(R.id.btn_sure).performClick();
		assertTrue(photos.isFinishing());
		Intent picked = shadowOf(photos).getResultIntent();
		JSONObject image = new JSONArray(picked.getStringExtra("images")).getJSONObject(0);
		// Four fields are joined so one assert checks them all: ID 11, name a.jpg, info 1000 and
		// the file path, all from the first cursor row.
		assertEquals("11 a.jpg 1000 " + picture, image.getString("imageID") + " " + image.getString("imageName") + " "
				+ image.getString("imageInfo") + " " + image.getString("path"));
		// The albums screen only relays: it finishes with RESULT_OK and passes on the photos
		// screen's intent.
		shadowOf(albums).receiveResult(toPhotos.intent, Activity.RESULT_OK, picked);
		assertTrue(albums.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
		shadowOf(screen).receiveResult(toAlbums.intent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(202, crop.requestCode);
		// The crop input is the media URI built from imageID 11, not the file path.
		assertEquals(Uri.parse("content://media/external/images/media/11"), crop.intent.getData());
	}

	@Test
	public void cropAndUploadFailuresShowTheirMessages() {
		UserInfoSetActivity screen = Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
		screen.pickImage(null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(0);
		// This test registers no crop app. The camera intent is kept and reused as the request for
		// each result below.
		Intent shot = shadowOf(screen).getNextStartedActivity();
		// no crop app
		shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
		assertEquals("Can not find image crop app", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// two crop apps: a chooser lists them, a pick launches that one
		addCropApp("one.crop");
		addCropApp("two.crop");
		shadowOf(screen).receiveResult(shot, Activity.RESULT_OK, null);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListView apps = chooser.getListView();
		assertEquals(2, apps.getAdapter().getCount());
		View second = apps.getAdapter().getView(1, null, apps);
		assertEquals("two.crop", ((TextView) second.findViewById(R.id.tv_upload_name)).getText().toString());
		shadowOf(apps).performItemClick(1);
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("two.crop", crop.intent.getComponent().getPackageName());
		// the crop app returns no Bitmap
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertEquals("上传头像中发生错误,请重试~", ShadowToast.getTextOfLatestToast());
		// the server refuses the upload: its text shows
		UserSession.saveSession(screen, "expired");
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(68, 68, Bitmap.Config.ARGB_8888)));
		waitForToast("请先登录");
	}

	static void addCropApp(String pkg) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".Crop";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		info.activityInfo.applicationInfo.nonLocalizedLabel = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.camera.action.CROP").setType("image/*"), info);
	}

	/** The media store: three image rows in two folders. */
	public static class Media extends TestSupport.CursorProvider {
		/** The first row's file, in the app's cache folder. */
		static String picture() {
			// Lives in the app's cache folder, so the test can write a real file there.
			return new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg").getPath();
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			// Columns in use here: name, path, an unused null, ID, bucket ID, bucket name, and the
			// value read back as imageInfo.
			c.addRow(new Object[] { "a.jpg", picture(), null, 11, "b1", "Camera", 1000 });
			c.addRow(new Object[] { "s.png", "/sdcard/Shots/s.png", null, 12, "b2", "Screenshots", 3000 });
			c.addRow(new Object[] { "b.jpg", "/sdcard/DCIM/b.jpg", null, 13, "b1", "Camera", 2000 });
			return c;
		}
	}
}
