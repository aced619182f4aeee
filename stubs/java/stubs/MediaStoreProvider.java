/*
 * STAND-IN for the phone's media store (authority "media"), which Robolectric does not have.
 * It keeps each inserted image as a file in the Pictures folder and answers the calls that
 * MediaStore.Images.Media.insertImage and getBitmap make, and queries for the DATA column (the
 * file's path). The start and the tests register it with Robolectric.setupContentProvider.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.TreeMap;

public class MediaStoreProvider extends ContentProvider {

    private final Map<Long, String> names = new TreeMap<>();
    private long lastId;

    @Override
    public boolean onCreate() {
        return true;
    }

    private File file(long id) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        return new File(pictures, id + ".jpg");
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = ++lastId;
        String name = values == null ? null : values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        names.put(id, name == null ? id + ".jpg" : name);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        if (!names.containsKey(id)) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file(id), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME});
        long only = uri.getPathSegments().size() > 3 ? ContentUris.parseId(uri) : -1;
        for (Map.Entry<Long, String> image : names.entrySet()) {
            if (only < 0 || only == image.getKey()) {
                cursor.addRow(new Object[]{image.getKey(), file(image.getKey()).getAbsolutePath(), image.getValue()});
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row changed for a known id but stores none of the values, unlike the Android
        // media provider, which writes them.
        return names.containsKey(ContentUris.parseId(uri)) ? 1 : 0;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        long id = ContentUris.parseId(uri);
        file(id).delete();
        return names.remove(id) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
