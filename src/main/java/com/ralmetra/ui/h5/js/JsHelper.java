/*
 * Collects helpers for an H5 web container: native camera and gallery picking, image downscaling
 * and JPEG or PNG re-encoding to a size budget, status bar styling, dialogs, preferences, and an
 * executable-file probe. Photo capture works as a round trip: showPhotoDialog or startCamera
 * launches an activity for a result with REQUEST_CAMERA or REQUEST_FILE, and the host activity's
 * result handling is expected to call handleResult. handleResult resolves the picked item to a
 * path, then passes the image through compressImage and compressBitmap, and delivers the bytes to
 * the activity's callbackCM. The static captureUri and photoDialog are the state shared between
 * these steps. Every launch casts the given Context to BaseWebViewActivity, so callers must pass
 * that activity type.
 */
package com.ralmetra.ui.h5.js;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ccb.framework.util.SystemBarTintManager;
import com.ccb.identityverify.controller.IdentityVerifyController;
import com.ralmetra.R;
import com.ralmetra.f.a.a.cobp_nseilw;
import com.ralmetra.f.b.cobp_ftvfxor;
import com.ralmetra.g.CCBToastUtils;
import com.ralmetra.log.LogUtils;
import com.ralmetra.ui.activity.BaseWebViewActivity;
import com.ralmetra.ui.views.CloudWebView;
import com.ralmetra.ui.views.cobp_d32of;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JsHelper {
    //拍照返回码
    public static final int REQUEST_CAMERA = 16;
    //    文件选择
    public static final int REQUEST_FILE = 17;
    /**
     * Request codes are compared in handleResult, so each value must stay distinct from the host
     * activity's other request codes.
     */
    public static final int REQUEST_CONTACT = 18;
    //照片调用我本地相机拍照
    public static Uri captureUri;
    /**
     * Holds the latest pickContact callback; a second pick before the first result overwrites it.
     */
    public static cobp_nseilw contactCallback;
    public Context context;
    /**
     * A single Toast reused by logMessage, so repeated messages replace the text instead of
     * queueing several toasts.
     */
    private static Toast toast;
    private String pendingName;

    /**
     * Static so the click listeners in showPhotoDialog can dismiss it; it is assigned before the
     * listeners can fire.
     */
    public static AlertDialog photoDialog;


    /**
     * 调用摄像头
     */
    private static void startCamera(Context context) {
        // Builds a target file under external storage and stores its Uri in captureUri before
        // launching the camera, because handleResult later reads that same Uri for REQUEST_CAMERA;
        // the directory is created first so the camera app can write there.
        File pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "img_external_storage_path" + File.separator);
        String filename = "" + new SimpleDateFormat("").format(new Date()) + ".jpg";
        File image = new File(pictureDirectory, filename);
        if (!image.getParentFile().exists()) {
            image.getParentFile().mkdirs();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureUri = FileProvider.getUriForFile(context, getStoragePath(context), image);
        } else {
            captureUri = Uri.fromFile(image);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        ((BaseWebViewActivity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }


    /**
     * Both overloads only forward to ChannelClientManager and return its result unchanged.
     */
    public static String invoke(String eventId, String paramValue, b.a.a.cobp_nseilw callback) {
        return ChannelClientManager.invoke(eventId, paramValue, callback);
    }

    public static String invoke(String eventId, String paramValue, String timeout, String clientId) {
        return ChannelClientManager.invoke(eventId, paramValue, timeout, clientId);
    }


    /**
     * Parses JSON into a raw Map with Gson; malformed JSON returns null rather than throwing, so
     * callers must null-check.
     */
    public static Map toMap(String json) {
        try {
            return new Gson().fromJson(json, Map.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * On Lollipop and later the bar is drawn by the app with a transparent color, and the layout
     * flags let content extend under it; on KitKat only the translucent flag is available.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Lollipop and later set the bar color directly; KitKat cannot, so it makes the bar
     * translucent and paints a tint view behind it with SystemBarTintManager. Older versions are
     * left unchanged.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarTransparent(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(color);
        }
    }

    /**
     * Shows a single-button message dialog; DialogClick cancels the dialog before running the
     * optional callback.
     */
    public static void showDialog(Activity activity, String content, Callback callback) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.confirm, new DialogClick(callback));
        builder.show();
    }

    /**
     * Callback with no arguments, run after the confirm button closes the dialog.
     */
    public interface Callback {
        void call();
    }


    /**
     * 照片选择---处理从相机或者文件返回的图片
     */
    public static void handleResult(Context context, int requestCode, Intent data) {
        // For REQUEST_CAMERA the path only serves as a non-empty check; for REQUEST_FILE it is
        // resolved from the picked Uri. Any other request code leaves curPath null, so nothing is
        // delivered. Image read failures are printed and swallowed, so the page gets no bytes in
        // that case.
        String curPath = null;

        try {
            //如果是调用摄像头
            if (requestCode == REQUEST_CAMERA) {
                curPath = captureUri.getPath();

                //如果是调用相册
            } else if (requestCode == REQUEST_FILE) {
                ContentResolver resolver = context.getContentResolver();
                // On KitKat and later the path always comes from getPath, whether or not the
                // cursor has a row; only older versions read the _data column from this cursor.
                Cursor cursor = resolver.query(data.getData(), null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        curPath = getPath(context, data.getData());
                    } else {
                        int ind = cursor.getColumnIndex("_data");
                        curPath = cursor.getString(ind);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        curPath = getPath(context, data.getData());
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The resulting bytes go to the activity's callbackCM only when compression produced
            // output, so non-image or undecodable files give no callback.
            if (!TextUtils.isEmpty(curPath)) {
                // 拍照直接读 captureUri（7.0 起是 FileProvider 的 content uri，其 path 不是文件路径）
                byte[] bytes = compressImage(context, requestCode == REQUEST_CAMERA ? captureUri : Uri.fromFile(new File(curPath)), Constant.FILE_SIZE);
                if (bytes != null) {
                    ((BaseWebViewActivity) context).callbackCM.onReceiveValue(bytes);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * KitKat以上从 Document获取路径
     *
     * @param context 上下文
     * @param uri     文件路径
     * @return
     */
    @SuppressLint("NewApi")
    private static String getPath(final Context context, final Uri uri) {
        // Maps a picked Uri to a filesystem path by provider. A media document id such as image:42
        // splits into type image and row 42, which is then looked up in the matching MediaStore
        // table. An external storage id such as primary:DCIM/a.jpg becomes the external storage
        // root plus /DCIM/a.jpg. Other document types, and non-primary volumes, return null.
        String filePath = null;
        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                final String type = docId.split(":")[0];
                final String selection = "";
                final String[] selectionArgs = new String[]{docId.split(":")[1]};
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // An unknown media type leaves contentUri null for the query.
                filePath = getDataColumn(context, contentUri, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) {
                // 新系统的下载 id 可不是数字（如 "msf:12"），这时无法按 public_downloads 查询
                if (TextUtils.isDigitsOnly(docId)) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    filePath = getDataColumn(context, contentUri, null, null);
                }
            } else if (isExternalStorageDocument(uri)) {
                String docID = DocumentsContract.getDocumentId(uri);
                String split[] = docID.split(":");
                String type = split[0];
                if ("primary".equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri that is not a document is queried for its data column directly;
            // a file Uri already carries the path.
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * 获取文件真实路径
     *
     * @param context    上下文
     * @param uri        文件路径
     * @param selection
     * @param selectArgs
     * @return
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectArgs) {
        // Queries only the _data column (MediaStore.Video.Media.DATA is that shared column name)
        // and returns the first row's value. When there is no row it returns an empty string,
        // which handleResult's isEmpty check treats the same as null. The cursor is closed in
        // finally on every path.
        Cursor cursor = null;
        final String column = MediaStore.Video.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return "";
    }

    /**
     * 图片压缩
     */
    public static byte[] compressImage(Context context, Uri imageUri, int maxKb) throws IOException {

        // Reads the image twice: once through getImageOptions for size and MIME type, which closes
        // that stream, and once more to decode. Example: 2000x1500 is landscape and wider than
        // 720, so ratio is (int)(2000/720) = 2. 1000x3000 is portrait and taller than 1080, giving
        // (int)(3000/1080) = 2. 600x800 keeps ratio 1. That ratio becomes inSampleSize, so the
        // decoder keeps about every ratio-th pixel in each direction.
        InputStream imageStream = context.getContentResolver().openInputStream(imageUri);
        BitmapFactory.Options options = getImageOptions(imageStream);

        int realWidth = options.outWidth;
        int realHeight = options.outHeight;
        // 无法解码时没有类型，按非图片处理
        String mime = options.outMimeType == null ? "" : options.outMimeType.toLowerCase();

        InputStream inputStream = null;
        byte[] bytes = null;
        if (!mime.contains("image")) {
            CCBToastUtils.cobp_d32of(context, "");
        } else if (realWidth == -1 || realHeight == -1) {

        } else {
            int ratio = 1;
            if (realWidth >= realHeight && realWidth > 720) {
                ratio = (int) (realWidth / 720.0f);
            } else if (realWidth < realHeight && realHeight > 1080) {
                ratio = (int) (realHeight / 1080.0f);
            }

            if (ratio <= 0) {
                ratio = 1;
            }

            // Set a sample size according to the image size lets not take the
            // original resolution image
            BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inSampleSize = ratio;
            bitmapFactoryOptions.inDither = true;
            // RGB_565 takes two bytes per pixel instead of four and drops alpha, which reduces
            // memory for large photos.
            bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;

            inputStream = context.getContentResolver().openInputStream(imageUri);

            //图片按比例大小压缩方法根据路径获取相应比例压缩后的bitmap
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, bitmapFactoryOptions);
            inputStream.close();
            bytes = compressBitmap(bitmap, mime, maxKb);
        }

        return bytes;
    }


    /**
     * With inJustDecodeBounds only the header is read, filling outWidth, outHeight and outMimeType
     * without allocating pixels. A stream that cannot be decoded leaves the size at -1 and the
     * MIME type null, which compressImage checks. The stream is always closed here, so it cannot
     * be reused.
     */
    public static BitmapFactory.Options getImageOptions(InputStream imageStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(imageStream, null, options);

        try {
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return options;
    }


    /**
     * Decodes already compressed bytes at half width and half height, about a quarter of the
     * pixels, for when quality reduction alone cannot meet the limit.
     */
    private static Bitmap decodeScaled(byte[] array) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(array, 0, array.length, options);
    }


    /**
     * 图片按质量压缩
     */
    public static byte[] compressBitmap(Bitmap image, String mime, int maxKb) {
        // Encodes at quality 100, then while the size in whole KB (integer division, so 1500 bytes
        // counts as 1) exceeds maxKb it re-encodes at the current quality and lowers it by 10. The
        // first pass repeats quality 100, followed by 90, 80 and so on down to 10. Example with
        // maxKb 200 and a 500 KB start: it stops at the first quality whose output is under 200
        // KB. PNG is lossless, so its size only falls through the downscale step.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        LogUtils.i("JsCloud", "H5图片要求大小：" + maxKb);

        if (mime.contains("png")) {
            image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        } else {
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        LogUtils.i("JsCloud", "开始清晰度压缩的图片大小" + baos.toByteArray().length / 1024);
        int options = 100;
        while (baos.toByteArray().length / 1024 > maxKb) {
            baos.reset();

            if (mime.contains("png")) {
                image.compress(Bitmap.CompressFormat.PNG, options, baos);
            } else {
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            options -= 10;// 每次都减少10

            int baosLen = baos.toByteArray().length / 1024;

            // After the quality-10 pass, options is 0; if the output is still too large, the
            // bitmap is replaced by a half-size decode and quality starts again at 100, so each
            // round reduces the resolution.
            if (options <= 0 && baosLen > maxKb) {
                // 质量压缩到底仍过大时，降低分辨率后重新压缩
                image = decodeScaled(baos.toByteArray());
                options = 100;
            } else if (baosLen < maxKb)
                break;

        }//end while
        LogUtils.i("JsCloud", "被压缩图片最终大小" + baos.toByteArray().length / 1024);

        return baos.toByteArray();
    }

    /**
     * Ignores context and returns a fixed folder under the external storage root.
     */
    public static String getAppPath(Context context) {
        return Environment.getExternalStorageDirectory() + "/images/";
    }

    /**
     * 拍照文件共享所用的 FileProvider authority
     */
    public static final String getStoragePath(Context context) {
        // The same authority string must be declared for the FileProvider in the manifest, or
        // getUriForFile in startCamera throws.
        return context.getPackageName() + ".fileprovider";
    }

    /**
     * Splits the PATH environment variable on colons; if PATH is unset the list is empty and
     * hasExecutableFile returns false.
     */
    private static List<String> getSearchPaths() {
        final List<String> searchPaths = new ArrayList<>();
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(":")) {
                searchPaths.add(dir);
            }
        }
        return searchPaths;
    }

    /**
     * Walks the PATH entries in order and returns true at the first candidate that exists and is
     * executable. Exceptions such as a denied file check are ignored and the result is false.
     */
    private static boolean hasExecutableFile() {
        List<String> searchPaths = JsHelper.getSearchPaths();
        try {
            for (int i = 0; i < searchPaths.size(); i++) {
                File file = new File(searchPaths.get(i), "");
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Checks a fixed set of five candidate locations and returns true at the first one that exists
     * and is executable; any exception gives false.
     */
    private static boolean hasExecutableInDefaultPaths() {
        String[] binaryPaths = {"", "", "", "", ""};
        try {
            for (int i = 0; i < binaryPaths.length; i++) {
                File file = new File(binaryPaths[i] + "");
                if (file.exists() && file.canExecute()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 检查默认路径和搜索路径中是否存在可执行文件
     *
     * @param context
     * @return
     */
    public static boolean checkAccess(Context context, String t20) {

        // isSupported always returns true, so both probes run: the fixed locations first, then
        // PATH, stopping at the first hit. The result is true if either probe finds an executable
        // candidate.
        boolean rooted = false;
        if (isSupported(context, t20)) {
            if (!rooted) {
                if (hasExecutableInDefaultPaths()) {
                    rooted = true;
                }
            }


            if (!rooted) {
                if (hasExecutableFile()) {
                    rooted = true;
                }
            }
        }
        return rooted;

    }

    /**
     * 获取应用缓存目录
     *
     * @param context 上下文
     * @return 缓存路径
     */

    public static String getDataDir(Context context) {
        // Ignores context and returns the absolute form of Constant.FILE_PATH.
        return new File(Constant.FILE_PATH).getAbsolutePath();
    }

    /**
     * Ignores both arguments and always returns true, so checkAccess never skips its probes.
     */
    public static boolean isSupported(Context context, String t20) {
        return true;
    }

    /**
     * Returns true only when the permission is currently granted; it never requests it.
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager cannot find,
     * which is mapped to false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 如果是媒体库提供商提供的URI
     *
     * @param uri Uri
     * @return boolean
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media".equals(uri.getAuthority());
    }

    /**
     * 如果是外部存储空间提供的URI
     *
     * @param uri Uri
     * @return boolean
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * 如果是 DownloadsProvider提供的URI
     *
     * @param uri
     * @return boolean
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * Returns null when the key is absent or after clearCache has run.
     */
    public static String readValue(Context context, String name) {
        SharedPreferences prefs = context.getSharedPreferences(Constant.PREF_FILE, Context.MODE_PRIVATE);
        return prefs.getString(name, null);
    }

    /**
     * Removes every key in Constant.PREF_FILE, not just cached values. commit writes
     * synchronously, so a readValue call right after sees the cleared state.
     */
    public static void clearCache(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                Constant.PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.clear();
        e.commit();
    }

    /**
     * The dialog is dismissed before the result is reported. Confirm passes
     * onClickCallbackFunction with "true" to webView.cobp_d32of; any other outcome passes
     * onClickCallbackCancelFunction with "false".
     */
    public static void showConfirm(final BaseWebViewActivity activity, final CloudWebView webView, final String message, final String onClickCallbackCancelFunction, final String onClickCallbackFunction) {
        //提示对话框
        cobp_d32of dialog = new cobp_d32of(activity, R.style._cobp_dialog, message,
                new cobp_d32of.cobp_d32of_2() {
                    @Override
                    public void cobp_d32of(Dialog dialog, boolean confirm) {

                        dialog.dismiss();

                        //点击确定的后
                        if (confirm) {
                            webView.cobp_d32of(onClickCallbackFunction, "true", "");
                        } else {
                            webView.cobp_d32of(onClickCallbackCancelFunction, "false", "");
                        }
                    }
                });
        dialog.cobp_ftvfxor("").show();
    }

    /**
     * Same dialog type as showConfirm, but either button only dismisses it and nothing is reported
     * to the page.
     */
    public static void showMessage(final BaseWebViewActivity activity, final String message) {
        //提示对话框
        cobp_d32of dialog = new cobp_d32of(activity, R.style._cobp_dialog, message,
                new cobp_d32of.cobp_d32of_2() {
                    @Override
                    public void cobp_d32of(Dialog dialog, boolean confirmed) {

                        dialog.dismiss();
                    }
                });
        dialog.cobp_ftvfxor("").show();
    }

    /**
     * The callback is stored before the picker opens, so it is already set when the
     * REQUEST_CONTACT result comes back.
     */
    public static void pickContact(Context context, cobp_nseilw callback) {
        contactCallback = callback;

        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        ((BaseWebViewActivity) context).startActivityForResult(contactIntent, REQUEST_CONTACT);
    }

    /**
     * 跳转到自己封装的校验页面
     *
     * @param context            上下文
     * @param identityController 对象
     * @param message            内容
     * @param realName           姓名
     * @param callback           H5回调
     */
    public static void verifyIdentity(Context context, IdentityVerifyController identityController, String message, String realName, cobp_ftvfxor callback) {
        // A null controller gives -1; otherwise the controller's return value is used as the
        // request code. handleResult acts only on REQUEST_CAMERA or REQUEST_FILE, so other values,
        // including -1, do nothing.
        int type = (null == identityController) ? -1 : identityController.setOutActivity(context, message, realName, callback);
        handleResult(context, type, null);
    }

    /**
     * Passes the callback to the host activity, which must be a BaseWebViewActivity.
     */
    public static void setCallback(Context context, cobp_nseilw callback) {
        ((BaseWebViewActivity) context).setCallback(callback);
    }

    /**
     * The toast is created once with the application context and then only has its text replaced,
     * so it does not hold a reference to an activity.
     */
    public static void logMessage(String message) {
        if (null == toast) {
            toast = Toast.makeText(BaseApplication.getApplication(), message, Toast.LENGTH_LONG);
        }
        toast.setText(message);
        toast.show();
    }


    /**
     * Stores an optional Callback; a null one just closes the dialog.
     */
    static class DialogClick implements DialogInterface.OnClickListener {
        Callback callback;

        DialogClick(Callback callback) {
            this.callback = callback;
        }

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();

            if (null != callback) {
                callback.call();
            }
        }
    }


    /**
     * Shows a bottom sheet-style dialog with camera and album choices. If camera permission is
     * missing, the camera choice only shows a toast and the dialog stays open. Otherwise the
     * dialog is dismissed and startCamera runs. The album choice starts the image picker with
     * REQUEST_FILE and then dismisses the dialog.
     */
    private static void showPhotoDialog(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.cobp_kfpt_alert_checkphoto, null);
        LinearLayout photograph = view.findViewById(R.id.checkPhoto_photograph);
        LinearLayout album = view.findViewById(R.id.checkPhoto_album);
        //拍照
        photograph.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                //权限检测
                int checkCallCameraPermission = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA);
                if (checkCallCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    CCBToastUtils.cobp_d32of(context, "未授权相机权限");
                    return;
                }

                photoDialog.dismiss();
                startCamera(context);
            }
        });
        //相册
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                ((BaseWebViewActivity) context).startActivityForResult(intent, REQUEST_FILE);

                photoDialog.dismiss();

            }
        });


        photoDialog = builder.create();
        photoDialog.setView(view);
        photoDialog.show();
        // Gravity, full width and the transparent background are applied to the window after
        // show().
        Window window = photoDialog.getWindow();
        //设置显示位置
        window.setGravity(Gravity.BOTTOM);


        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置宽度
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        //设置透明背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

}
