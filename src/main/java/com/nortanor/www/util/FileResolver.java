package com.nortanor.www.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a URI that a file chooser or another app handed over into a File: a copy in the cache
 * folder, which callers may delete, under the file's own name (a content URI's display name), so
 * the name (and with it the type checks on the extension) stays as the user chose it.
 */
public class FileResolver {

    public static File resolveFile(Context context, Uri uri) throws IOException {
        String name = uri.getLastPathSegment();
        Cursor cursor = "file".equals(uri.getScheme()) ? null
                : context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        File file = new File(context.getCacheDir(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
