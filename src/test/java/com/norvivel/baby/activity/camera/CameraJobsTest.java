/*
 * Runs the camera features end to end: the hub, a framed photo from a shadowed camera, choosing
 * and reordering album photos for a video, the photo editor's crop, text, frame and stamp steps,
 * and a slideshow MP4. The tests share static helpers. makePhotos writes coloured PNGs into the
 * camera album, and openAlbum, pick and nextStep walk the picker dialog. tap and touch feed input
 * to lists and views, and returnResult hands a finished child screen's result to its parent.
 * Outputs are decoded and checked by colour, the video through ffmpeg and ffprobe processes
 * started by name, so those tools must be on the path.
 */
package com.norvivel.baby.activity.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.photo.PhotoEditActivity;
import com.norvivel.baby.activity.camera.takepicture.CameraActivity;
import com.norvivel.baby.activity.camera.video.VideoPreviewActivity;
import com.norvivel.baby.manager.data.GalleryImages;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.effect.VideoProduceManager;
import settings.FlashModeStore;
import share.ShareSource;
import util.StoragePaths;

@Config(shadows = CameraJobsTest.DeviceCamera.class)
public class CameraJobsTest extends AppTestBase {

    /** The device's camera: a capture hands the app a 640x480 JPEG. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Only the JPEG callback is served: a blank 640x480 ARGB bitmap compressed at quality 90,
         * delivered at once. The shutter, raw and postview callbacks are never called.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Before
    public void clearFolders() {
        // The storage folders outlive a single test, so each test starts from emptied folders.
        clear(new File(StoragePaths.BASE_DIR));
    }

    /** The app's folders are fixed at the first test's start, so each test empties them. */
    static void clear(File dir) {
        // Recurses depth first and deletes only files, so directories survive, emptied. listFiles
        // is null for a missing path or a plain file, which the empty array turns into a no-op;
        // that is also where the recursion stops.
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            clear(file);
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Logs in, taps home's camera button and closes the tutorial: the camera hub. */
    private static Activity openHub() throws Exception {
        Activity main = loginAsMember();
        click(main.findViewById(R.id.camera));
        click(shownDialog().findViewById(R.id.close));
        // the home screen pauses, and with it its looping music
        return next(main);
    }

    /** Photos p0..p(count-1) of the camera album, p0 the newest, each of one colour of COLOURS. */
    static final int[] COLOURS = {0xFFE53935, 0xFF43A047, 0xFF1E88E5};

    /**
     * Each photo is a 40x30 PNG. Its modification time falls as i rises, so p0 is the newest. With
     * count 25, p0 gets 25,000,000 ms and p24 gets 1,000,000 ms. The colours cycle every three
     * photos, so p0 is red and p1 is green.
     */
    static void makePhotos(int count) throws Exception {
        File dir = new File(ShareSource.getFilePath(ShareSource.Camera));
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                photo.eraseColor(COLOURS[i % COLOURS.length]);
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            file.setLastModified(1000000L * (count - i));
        }
    }

    /** select_photo, then the camera album: the pager of photo pages. */
    static ViewPager openAlbum(Activity list) {
        click(list.findViewById(R.id.select_photo));
        AdapterView<?> albums = shownDialog().findViewById(R.id.list);
        // Position 1 of the album list is the camera album; the 500 ms idle lets the photo pager
        // load before it is fetched.
        albums.performItemClick(albums.getChildAt(1), 1, 1);
        idleFor(500);
        return shownDialog().findViewById(R.id.drawer);
    }

    static void pick(ViewPager pager, int page, int item) {
        // Clicks the selection mark of one grid cell on a pager page; page and item are counted
        // from 0.
        ViewGroup grid = pager.getChildAt(page).findViewById(R.id.grid);
        click(grid.getChildAt(item).findViewById(R.id.generate_activity_list_item_selected));
    }

    static void nextStep(ViewPager pager) {
        click(pager.getRootView().findViewById(R.id.next_step));
        idleFor(500);
    }

    /** The file names the photo list holds, in order. */
    static String names(AdapterView<?> list) {
        // Builds a space-separated list of thumbnail file names in adapter order, for example
        // "p20.png p1.png p0.png", so one string comparison checks both contents and order.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(new File(((GalleryImages) list.getAdapter().getItem(i)).thumbnailPath).getName()).append(' ');
        }
        return names.toString().trim();
    }

    /** Taps the option at position in a one-column option list, scrolled to it first. */
    static void tap(AdapterView<?> list, int position) {
        // setSelection scrolls the option into view, and the 200 ms idle lets the list lay it out.
        // The child index is the position less the first visible position. The first touchable
        // view with a click listener gets the click; if none has one, nothing is clicked.
        list.setSelection(position);
        idleFor(200);
        ArrayList<View> touchables = new ArrayList<>();
        list.getChildAt(position - list.getFirstVisiblePosition()).addTouchables(touchables);
        for (View view : touchables) {
            if (view.hasOnClickListeners()) {
                click(view);
                return;
            }
        }
    }

    /** The system's part once a surface view is laid out: its surface is created at the view's size. */
    static void surfaceReady(SurfaceView view) {
        // The proxy answers getSurfaceFrame with a rectangle the size of the view and passes every
        // other call to the fake holder. Each callback then sees surfaceCreated before
        // surfaceChanged, in the order the system uses, with RGBA_8888 and the view's size.
        ShadowSurfaceView.FakeSurfaceHolder fake = shadowOf(view).getFakeSurfaceHolder();
        Rect frame = new Rect(0, 0, view.getWidth(), view.getHeight());
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(CameraJobsTest.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurfaceFrame") ? frame : method.invoke(fake, args));
        for (SurfaceHolder.Callback callback : fake.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
    }

    /** Hands the finished child's result back to the screen that started it. */
    static Intent returnResult(Activity parent, Activity child) {
        // The child must already be finishing. Its result code and data are delivered to the
        // parent against the child's own start intent, then 1 s of idling lets the parent act on
        // them.
        assertTrue(child.isFinishing());
        Intent result = shadowOf(child).getResultIntent();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), result);
        idleFor(1000);
        return result;
    }

    static void touch(View view, int action, float... xy) {
        // xy holds x,y pairs, one per pointer, with pointer ids 0 up to count-1; a trailing odd
        // value is ignored. Two pairs make a two-finger event, which the stamp pinch needs.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Runs 20 ms of the main looper after each event, so handlers posted by the touch run
        // before the next one.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    static boolean inserted(Activity activity, android.net.Uri table) {
        // Looks through every insert recorded on the activity's content resolver for one on the
        // given table URI.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(activity.getContentResolver()).getInsertStatements()) {
            if (insert.getUri().equals(table)) {
                return true;
            }
        }
        return false;
    }

    /** The colour in the middle of the image view's picture. */
    static int middle(ImageView view) {
        Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        // The pixel taken is at the horizontal middle, three rows above the bottom edge.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() - 3);
    }

    /** The colour in the middle of the video's frame at the second given, as ffmpeg decodes it. */
    static int frameColour(File video, double second) throws Exception {
        // Seeks to the given second and decodes one frame. The 8x8 block at x 508, y 380 is scaled
        // to 1x1, which averages it, and written as 3 raw RGB bytes to stdout.
        Process frame = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", video.getPath(),
                "-frames:v", "1", "-vf", "crop=8:8:508:380,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = frame.getInputStream().readAllBytes();
        // The bytes are masked with 0xFF because Java bytes are signed and channels above 127
        // would otherwise go negative.
        return Color.rgb(rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF);
    }

    static String read(File file) throws Exception {
        // A missing file reads as "", so the contains checks that follow fail and print the empty
        // text.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void hub() throws Exception {
        Activity hub = openHub();
        // the sound tracks are copied as FLAC files and the folders made
        String[] tracks = {VideoProduceManager.videoSoundEffectOnePath, VideoProduceManager.videoSoundEffectTwoPath,
                VideoProduceManager.videoSoundEffectThirdPath, VideoProduceManager.videoSoundEffectFourPath,
                VideoProduceManager.audioEffectTempPath};
        // The tracks are written in the background, so the test waits until every file is
        // non-empty before reading its header.
        assertTrue(idleUntil(() -> {
            for (String track : tracks) {
                if (new File(track).length() == 0) {
                    return false;
                }
            }
            return true;
        }, 10000));
        for (String track : tracks) {
            byte[] magic = new byte[4];
            try (RandomAccessFile in = new RandomAccessFile(track, "r")) {
                in.readFully(magic);
            }
            // The first four bytes of a FLAC stream are the ASCII marker "fLaC", which proves each
            // track is FLAC rather than just non-empty.
            assertEquals(track, "fLaC", new String(magic, "US-ASCII"));
        }
        for (String dir : new String[]{StoragePaths.IMAGE_DIR, StoragePaths.PHOTO_DIR, StoragePaths.VIDEO_DIR,
                StoragePaths.CACHE_DIR, StoragePaths.TEMP_DIR}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        // the visit is reported to the server as the camera category
        assertTrue(idleUntil(() -> server.state().usageLog.stream().anyMatch(r -> "002".equals(r[2])), 5000));

        click(hub.findViewById(R.id.camera));
        assertEquals(CameraActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        click(hub.findViewById(R.id.video));
        assertEquals(CameraOperationActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void framedPhoto() throws Exception {
        // Registers cameras 0 and 1, one back-facing and one front-facing (facing equals the id),
        // both mounted at 90 degrees. With the front-camera feature declared, change_camera has a
        // second camera to switch to.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        Activity hub = openHub();
        click(hub.findViewById(R.id.camera));
        Activity camera = follow(hub, 5000);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // the server's camera frames (icon1list) are offered; one is picked and downloaded
        AdapterView<?> frames = camera.findViewById(R.id.frame_list);
        assertTrue(idleUntil(() -> frames.getAdapter().getCount() == 2, 10000));
        ImageView frame = camera.findViewById(R.id.frame);
        // The drawable shown before any frame is picked; a new drawable object replacing it marks
        // the frame as downloaded.
        android.graphics.drawable.Drawable noFrame = frame.getDrawable();
        tap(frames, 0);
        assertTrue(idleUntil(() -> frame.getDrawable() != noFrame, 10000));

        click(camera.findViewById(R.id.change_camera));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // the flash button shows the mode (auto: blue, on: yellow) and gives it to the camera
        ImageView flash = camera.findViewById(R.id.flash_icon);
        assertEquals(0xFF1E88E5, middle(flash));
        click(flash);
        assertEquals(0xFFFDD835, middle(flash));
        Object fragment = ((CameraActivity) camera).findFragment(com.norvivel.baby.activity.camera.takepicture.CameraFragment.class);
        // The fragment's private camera field is read by reflection to check the flash mode
        // actually handed to the device camera, not just the icon.
        java.lang.reflect.Field device = fragment.getClass().getDeclaredField("camera");
        device.setAccessible(true);
        assertEquals("on", ((Camera) device.get(fragment)).getParameters().getFlashMode());

        click(camera.findViewById(R.id.capture_image_button));
        idleFor(1000);
        // the camera screen is left for the photo screen: the flash mode chosen is kept
        assertEquals("on", FlashModeStore.getFlashMode(camera));
        click(camera.findViewById(R.id.save));
        assertTrue(idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.facebook_share) != null, 10000));

        // photo and frame (the server's opaque 0x8FD3F4 picture) saved as one PNG in the pictures
        // folder and the media store
        File[] saved = new File(StoragePaths.IMAGE_DIR).listFiles((dir, name) -> name.startsWith("jamie_take_photo_result_"));
        assertEquals(1, saved.length);
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        // The 640x480 capture is saved as 480x640, with width and height swapped. At its centre
        // the opaque frame covers the photo, so the pixel must match the frame colour to within 2
        // per channel.
        assertEquals(480, result.getWidth());
        assertEquals(640, result.getHeight());
        int pixel = result.getPixel(240, 320);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 0x8F) <= 2
                && Math.abs(Color.green(pixel) - 0xD3) <= 2 && Math.abs(Color.blue(pixel) - 0xF4) <= 2);
        assertTrue(inserted(camera, MediaStore.Images.Media.INTERNAL_CONTENT_URI));

        click(shownDialog().findViewById(R.id.facebook_share));
        String shares = read(new File(camera.getFilesDir(), "facebook_shares.txt"));
        assertTrue(shares, shares.contains("\"type\":\"photo\"") && shares.contains("巧虎相簿"));
    }

    @Test
    public void photosForVideo() throws Exception {
        // Twenty-five photos fill a first page of 20 and a second of 5, and item 0 of page 2 is
        // p20.
        makePhotos(25);
        Activity hub = openHub();
        click(hub.findViewById(R.id.video));
        Activity operation = follow(hub, 5000);

        // the album shows its photos 20 to a page; photos are picked on both pages
        ViewPager pager = openAlbum(operation);
        assertEquals(2, pager.getAdapter().getCount());
        pick(pager, 0, 0);
        pick(pager, 0, 1);
        pager.setCurrentItem(1);
        idleFor(500);
        assertEquals("2/2", ((TextView) shownDialog().findViewById(R.id.page_present)).getText().toString());
        pick(pager, 1, 0);
        nextStep(pager);
        TextView count = operation.findViewById(R.id.photo_count);
        AdapterView<?> list = operation.findViewById(R.id.list);
        assertEquals("已選擇3張照片", count.getText().toString());
        // Picks p0, p1 and p20, which the list holds as p20, p1, p0.
        assertEquals("p20.png p1.png p0.png", names(list));

        // a long press lifts the first photo, dragging drops it on the third
        View first = list.getChildAt(0);
        View third = list.getChildAt(2);
        // A press held past the long-press timeout lifts the first item (p20). Moving onto the
        // third item and releasing drops it there, so the order becomes p1, p0, p20.
        touch(list, MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getBottom() - 5);
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        touch(list, MotionEvent.ACTION_MOVE, third.getLeft() + 5, third.getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, third.getLeft() + 5, third.getTop() + 5);
        assertEquals("p1.png p0.png p20.png", names(list));

        // Deleting item 1 (p0) after confirming leaves p1 and p20, and the count text drops to 2.
        click(list.getChildAt(1).findViewById(R.id.generate_activity_list_item_delete));
        assertTrue(confirmDialog());
        idleFor(500);
        assertEquals("p1.png p20.png", names(list));
        assertEquals("已選擇2張照片", count.getText().toString());

        // Selecting item 1 (p20) and tapping edit starts the editor with that photo's path.
        click(list.getChildAt(1).findViewById(R.id.generate_activity_list_item_selected));
        click(operation.findViewById(R.id.edit_photo));
        Intent edit = shadowOf(operation).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getStringExtra("Edit_Photo_Path").endsWith("/p20.png"));

        // Clear-all empties the list and shows the alert container.
        click(operation.findViewById(R.id.clear_all));
        assertTrue(confirmDialog());
        idleFor(500);
        assertEquals("已選擇0張照片", count.getText().toString());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, operation.findViewById(R.id.alert_container).getVisibility());
    }

    /** Two photos of the album chosen for a video: the photo list screen. */
    private static Activity twoPhotosChosen() throws Exception {
        makePhotos(2);
        Activity hub = openHub();
        click(hub.findViewById(R.id.video));
        Activity operation = follow(hub, 5000);
        ViewPager pager = openAlbum(operation);
        pick(pager, 0, 0);
        pick(pager, 0, 1);
        nextStep(pager);
        return operation;
    }

    @Test
    public void photoEditor() throws Exception {
        Activity operation = twoPhotosChosen();
        AdapterView<?> list = operation.findViewById(R.id.list);
        // Item 1 of the two chosen photos goes to the editor; it is replaced there when the editor
        // returns.
        click(list.getChildAt(1).findViewById(R.id.generate_activity_list_item_selected));
        click(operation.findViewById(R.id.edit_photo));
        Activity editor = follow(operation, 5000);
        ImageView photo = editor.findViewById(R.id.edit_photo);
        assertTrue(idleUntil(() -> photo.getDrawable() != null, 5000));

        click(editor.findViewById(R.id.rotate_container));
        assertEquals(90f, photo.getRotation(), 0f);

        // crop: the 40x30 photo turned upright is 30x40, the crop frame starts on four fifths of it
        click(editor.findViewById(R.id.crop_container));
        Activity crop = follow(editor, 5000);
        click(crop.findViewById(R.id.crop));
        String cropped = returnResult(editor, crop).getStringExtra("Adjust_Photo_Path");
        Bitmap croppedPhoto = BitmapFactory.decodeFile(cropped);
        // The 30x40 upright photo cropped at four fifths gives 24 (30 × 4/5) by 32 (40 × 4/5).
        // Once the crop is applied, the view's rotation goes back to 0.
        assertEquals(24, croppedPhoto.getWidth());
        assertEquals(32, croppedPhoto.getHeight());
        assertEquals(0f, photo.getRotation(), 0f);

        click(editor.findViewById(R.id.text_container));
        Activity text = follow(editor, 5000);
        // The text screen draws on a surface view, so its surface has to be created before typing,
        // colouring, zooming or dragging can take effect.
        surfaceReady(text.findViewById(R.id.photo_effect));
        ((EditText) text.findViewById(R.id.text_input)).setText("Hello");
        AdapterView<?> colors = text.findViewById(R.id.color_list);
        tap(colors, 1);
        click(text.findViewById(R.id.text_zoom_in));
        touch(text.findViewById(R.id.photo_effect), MotionEvent.ACTION_DOWN, 50, 50);
        touch(text.findViewById(R.id.photo_effect), MotionEvent.ACTION_MOVE, 70, 60);
        touch(text.findViewById(R.id.photo_effect), MotionEvent.ACTION_UP, 70, 60);
        click(text.findViewById(R.id.save));
        assertTrue(idleUntil(text::isFinishing, 5000));
        Intent titled = returnResult(editor, text);
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        assertEquals("Hello", titled.getStringExtra("Text_Edit_Text_String"));
        assertTrue(new File(titled.getStringExtra("Adjust_Photo_Path")).length() > 0);

        // a frame, then a stamp that is moved and pinched, from the server's lists
        for (int mode : new int[]{R.id.frame_container, R.id.mark_container}) {
            click(editor.findViewById(mode));
            Activity adornment = follow(editor, 5000);
            AdapterView<?> items = adornment.findViewById(R.id.frame_list);
            // The server lists one frame and one stamp; the 2 s idle lets the picked one download
            // and show.
            assertTrue(idleUntil(() -> items.getAdapter().getCount() == 1, 10000));
            tap(items, 0);
            idleFor(2000);
            if (mode == R.id.mark_container) {
                ImageView stamp = adornment.findViewById(R.id.frame);
                float[] before = new float[9];
                stamp.getImageMatrix().getValues(before);
                // A one-finger drag of (+30, +40) moves the stamp. A second finger then goes down
                // at (140,140), and four moves spread the fingers from 40 apart to 360 apart on
                // each axis, enlarging the stamp.
                touch(stamp, MotionEvent.ACTION_DOWN, 50, 50);
                touch(stamp, MotionEvent.ACTION_MOVE, 80, 90);
                touch(stamp, MotionEvent.ACTION_UP, 80, 90);
                touch(stamp, MotionEvent.ACTION_DOWN, 100, 100);
                touch(stamp, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 140);
                for (int spread = 40; spread <= 160; spread += 40) {
                    touch(stamp, MotionEvent.ACTION_MOVE, 100 - spread, 100 - spread, 140 + spread, 140 + spread);
                }
                touch(stamp, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -60, -60, 300, 300);
                touch(stamp, MotionEvent.ACTION_UP, -60, -60);
                float[] after = new float[9];
                stamp.getImageMatrix().getValues(after);
                // The x translation should grow by about 30 from the drag; the 40-pixel tolerance
                // leaves room for the shift the pinch adds.
                assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 40f);
                assertTrue(after[Matrix.MSCALE_X] > before[Matrix.MSCALE_X]);
            }
            click(adornment.findViewById(R.id.save));
            assertTrue(idleUntil(adornment::isFinishing, 10000));
            assertEquals(Activity.RESULT_OK, shadowOf(adornment).getResultCode());
            // the photo keeps its own size, whatever the frame's or stamp's
            Bitmap adorned = BitmapFactory.decodeFile(returnResult(editor, adornment).getStringExtra("Adjust_Photo_Path"));
            // The result is still 24x32 after each adornment.
            assertEquals(24, adorned.getWidth());
            assertEquals(32, adorned.getHeight());
        }

        click(editor.findViewById(R.id.save));
        assertTrue(idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.line_share) != null, 10000));
        assertTrue(inserted(editor, MediaStore.Images.Media.INTERNAL_CONTENT_URI));
        click(shownDialog().findViewById(R.id.line_share));
        Intent line = shadowOf(editor).getNextStartedActivity();
        // The share button starts an intent aimed at a single app package.
        assertEquals("jp.naver.line.android", line.getPackage());
        // the saved, turned result is shared, not the working copy
        assertTrue(line.getParcelableExtra(Intent.EXTRA_STREAM).toString().contains("dana_photo_result_"));

        // back in the list, the edited photo replaces the one sent to the editor
        click(editor.findViewById(R.id.back));
        // Returning from the editor puts the saved result where the edited photo was: p1 stays
        // first and p20 is replaced.
        returnResult(operation, editor);
        String[] names = names(list).split(" ");
        assertEquals(2, names.length);
        assertEquals("p1.png", names[0]);
        assertTrue(names[1], names[1].startsWith("dana_photo_result_"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void slideshowVideo() throws Exception {
        Activity operation = twoPhotosChosen();
        click(operation.findViewById(R.id.produce_video));
        Activity video = follow(operation, 5000);
        // Starts the services the video screen launched. The test then waits until no dialog is
        // shown before reading the length.
        runStartedServices();
        AdapterView<?> options = video.findViewById(R.id.effect_chose_list);
        TextView length = video.findViewById(R.id.time_present);
        assertTrue(idleUntil(() -> shownDialog() == null, 10000));
        // two photos: at least 3 seconds
        assertEquals("3秒", length.getText().toString());

        // cover from the server's photo frames (after the "no cover" item), title, transition, music
        click(video.findViewById(R.id.cover_container));
        // The cover list holds a "no cover" item plus one server frame, so the frame is at
        // position 1.
        assertEquals(2, options.getAdapter().getCount());
        tap(options, 1);
        idleFor(2000);
        click(video.findViewById(R.id.top_title_container));
        Activity title = follow(video, 5000);
        surfaceReady(title.findViewById(R.id.photo_effect));
        ((EditText) title.findViewById(R.id.text_input)).setText("Birthday");
        click(title.findViewById(R.id.save));
        assertTrue(idleUntil(title::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(title).getResultCode());
        returnResult(video, title);
        click(video.findViewById(R.id.effect_container));
        tap(options, 2);
        click(video.findViewById(R.id.music_container));
        tap(options, 1);
        click(video.findViewById(R.id.video_length_container));
        SeekBar bar = video.findViewById(R.id.time_seekbar);
        // The progress change is passed to the listener as if from the user, since setProgress
        // alone does not count as one. Progress 5 reads as 6 seconds.
        bar.setProgress(5);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
        assertEquals("0分6秒", length.getText().toString());

        click(video.findViewById(R.id.produce_video));
        // Production starts only after a confirm dialog. The wait for the share dialog is up to 60
        // s because a real MP4 is encoded.
        assertTrue(confirmDialog());
        assertTrue(idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.facebook_share) != null, 60000));

        // a real MP4 in the video folder, of about the chosen length (less a second per transition, taken from
        // its photos' time), showing the cover, then each photo in turn
        File[] made = new File(StoragePaths.VIDEO_DIR).listFiles((dir, name) -> name.endsWith(".mp4"));
        assertEquals(1, made.length);
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", made[0].getPath()).start();
        double seconds = Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
        // ffprobe's container duration must lie between 4.5 and 6.5 s.
        assertTrue(String.valueOf(seconds), seconds > 4.5 && seconds < 6.5);
        int[] shown = {frameColour(made[0], 2.5), frameColour(made[0], 4.7)};
        for (int i = 0; i < 2; i++) {
            // At 2.5 s the frame shows p1 (green), and at 4.7 s it shows p0 (red); each channel
            // must be within 24 of the photo's colour.
            int photo = COLOURS[1 - i];
            assertTrue(Integer.toHexString(shown[i]), Math.abs(Color.red(shown[i]) - Color.red(photo)) < 24
                    && Math.abs(Color.green(shown[i]) - Color.green(photo)) < 24 && Math.abs(Color.blue(shown[i]) - Color.blue(photo)) < 24);
        }
        assertTrue(inserted(video, MediaStore.Video.Media.INTERNAL_CONTENT_URI));

        // the progress notification ends as done and opens this screen
        Notification done = null;
        for (android.service.notification.StatusBarNotification posted
                : video.getSystemService(NotificationManager.class).getActiveNotifications()) {
            // Id 1 is the production progress notification; its final state should read as done.
            if (posted.getId() == 1) {
                done = posted.getNotification();
            }
        }
        assertEquals("影片製作完成", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        // The notification's saved intent is resolved through the package manager to find which
        // activity it opens and that activity's launch mode.
        android.content.pm.ActivityInfo opened = video.getPackageManager().resolveActivity(open, 0).activityInfo;
        assertEquals(VideoPreviewActivity.class.getName(), opened.name);
        // brought to the front as it is (FLAG_ACTIVITY_BROUGHT_TO_FRONT), not made anew
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, opened.launchMode);

        Dialog save = shownDialog();
        click(save.findViewById(R.id.facebook_share));
        String shares = read(new File(video.getFilesDir(), "facebook_shares.txt"));
        assertTrue(shares, shares.contains("\"type\":\"video\"") && shares.contains(made[0].getName()));
        // Confirming the save dialog finishes the video screen.
        click(save.findViewById(R.id.confirm));
        assertTrue(video.isFinishing());
    }
}
