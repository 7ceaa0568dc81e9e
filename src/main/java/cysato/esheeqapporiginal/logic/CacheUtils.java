/*
 * Keeps a list of MyObject entries as one JSON string under a single key in the private AppCache
 * shared preferences. Every change reads the whole list, edits it in memory and writes the full
 * list back with apply(), which writes to disk asynchronously. Links act as the lookup key for
 * both the membership check and removal.
 */
package cysato.esheeqapporiginal.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cysato.esheeqapporiginal.data.MyObject;

public class CacheUtils {
    private static final String PREFS_NAME = "AppCache";
    private static final String OBJECTS_KEY = "MyObjects";

    // حفظ كائن جديد في الكاش
    public static void saveObjectToCache(Context context, MyObject object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Duplicates are not checked: saving the same link twice stores two entries, and
        // removeObjectFromCache then deletes only the first of them.
        List<MyObject> objects = getObjectsFromCache(context);
        objects.add(object);

        // تحويل قائمة الكائنات إلى JSON
        Gson gson = new Gson();
        String objectsJson = gson.toJson(objects);

        editor.putString(OBJECTS_KEY, objectsJson);
        editor.apply();
    }

    // الحصول على قائمة الكائنات من الكاش
    public static List<MyObject> getObjectsFromCache(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The null default separates a key that was never written from a stored empty list, and
        // both lead to an empty list being returned.
        String objectsJson = sharedPreferences.getString(OBJECTS_KEY, null);

        if (objectsJson != null) {
            // تحويل JSON إلى قائمة كائنات
            Gson gson = new Gson();
            // TypeToken carries the generic List<MyObject> type, so Gson builds MyObject elements
            // rather than generic maps.
            Type type = new TypeToken<List<MyObject>>() {}.getType();
            return gson.fromJson(objectsJson, type);
        } else {
            // إذا لم توجد بيانات في الكاش
            return new ArrayList<>();
        }
    }

    // التحقق من وجود كائن في الكاش عبر اللينك
    public static boolean isObjectInCache(Context context, String link) {
        List<MyObject> objects = getObjectsFromCache(context);
        for (MyObject obj : objects) {
            // The comparison is exact and case-sensitive, and the first match ends the scan.
            if (obj.getLink().equals(link)) {
                return true;
            }
        }
        return false;
    }

    // إزالة كائن من الكاش باستخدام اللينك
    public static void removeObjectFromCache(Context context, String link) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        List<MyObject> objects = getObjectsFromCache(context);

        // Stops at the first match, so only one entry is removed even if the link occurs more than
        // once; when nothing matches, the unchanged list is still written back.
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).getLink().equals(link)) {
                objects.remove(i);
                break;
            }
        }

        Gson gson = new Gson();
        String objectsJson = gson.toJson(objects);

        editor.putString(OBJECTS_KEY, objectsJson);
        editor.apply();
    }
}
