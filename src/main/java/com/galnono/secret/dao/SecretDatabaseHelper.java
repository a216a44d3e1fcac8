/*
 * Stores the app's data in an SQLite file through one shared helper: saved accounts (AccountInfo),
 * their categories (CategoryInfo), icon images (ImageInfo) and a single login row (LoginInfo).
 * Callers get the helper from getInstance and must call openDatabase before any read or write,
 * because every query uses the database field that openDatabase fills and close empties of use.
 * Account rows keep copies of the category and image names beside their ids, and saveCategory
 * rewrites those copies when an existing category is saved. initDefaultData seeds four categories
 * and their icons, and onUpgrade moves a version 1 file to version 2 by adding the threeDesKey
 * column and rehashing the stored password.
 */
package com.galnono.secret.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galnono.secret.common.ImageUtils;
import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.model.Banner;
import com.galnono.secret.model.Category;
import com.galnono.secret.model.ImageInfo;
import com.galnono.secret.model.Photo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据库管理类
 */
public class SecretDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static SecretDatabaseHelper instance = null;

    /**
     * Null until openDatabase runs; every method that reads or writes dereferences it, so calling
     * them earlier throws a NullPointerException.
     */
    private SQLiteDatabase database;

    private SecretDatabaseHelper(Context context, String name,
                                 CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Only the first call's context is used; later calls return the existing helper. Version 2
     * makes SQLiteOpenHelper call onUpgrade when an existing file is still at version 1.
     */
    public static SecretDatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new SecretDatabaseHelper(context, "Secret.db", null, 2);
        return instance;
    }

    /**
     * Built-in icons get type 0, which saveImage writes into the userDefine column.
     */
    private ImageInfo createImage(String imageName, Integer categoryId) {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setFileName(imageName);
        imageInfo.setType(Integer.valueOf(0));
        imageInfo.setCategoryId(categoryId);
        return imageInfo;
    }

    /**
     * Seed categories get userDefine 0, the same marker the seed images use.
     */
    private Category createCategory(String categoryName) {
        Category category = new Category();
        category.setCategoryName(categoryName);
        category.setUserDefine(Integer.valueOf(0));
        return category;
    }

    /**
     * Rewrites the categoryName copy on every account row that has this category's id, so account
     * lists show the new name after a rename. The categoryId written back is the same value used
     * in the match.
     */
    private void syncAccountCategory(Category category) {
        ContentValues values = new ContentValues();
        values.put("categoryName", category.getCategoryName());
        values.put("categoryId", category.getCategoryId());
        database.update("AccountInfo", values, "categoryId = ?", new String[]{String.valueOf(category.getCategoryId())});
    }

    /**
     * Returns every column ordered by _id ascending, or null if the query throws. The caller owns
     * the returned cursor and must close it.
     */
    public Cursor queryTable(String table) {
        Cursor cursor = null;
        try {
            cursor = database.query(table, null, null, null, null, null,
                    "_id asc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 保存账号信息
     */
    public void saveAccount(Photo photo) {

        // Copies every field of the Photo into one row; the image and category are stored both by
        // id and by name.
        ContentValues values = new ContentValues();
        values.put("account", photo.getAccount());
        values.put("password", photo.getPassword());
        values.put("remark", photo.getRemark());
        values.put("categoryName", photo.getCategoryName());
        values.put("categoryId", photo.getCategoryId());
        values.put("imageName", photo.getImageName());
        values.put("imageId", photo.getImageId());
        values.put("createTime", photo.getCreateTime());

        // A null id means a new account, which gets an autoincrement _id. With an id, only the row
        // with that _id is updated, and if none exists nothing is written.
        if (photo.getPhotoId() == null) {
            database.insert("AccountInfo", null, values);
        } else {
            values.put("_id", photo.getPhotoId());
            database.update("AccountInfo", values, "_id = ?", new String[]{String.valueOf(photo.getPhotoId())});
        }

        values.clear();
    }

    /**
     * 保存账号分组信息
     */
    public void saveCategories(List categoryList) {
        // Each category goes through saveCategory and its boolean result is dropped, so names that
        // already exist are skipped without notice.
        for (Iterator iterator = categoryList.iterator(); iterator.hasNext(); ) {
            Category category = (Category) iterator.next();
            saveCategory(category);
        }
    }

    /**
     * True when LoginInfo has no rows; saveLogin uses this to choose between insert and update.
     */
    public boolean isLoginEmpty() {
        Cursor cursor = database.query("LoginInfo", null, null, null, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
            return false;
        } else {
            cursor.close();
            return true;
        }
    }

    /**
     * 判断相片是否使用
     */
    public boolean isImageInUse(int imageId) {
        // True when at least one account row still refers to this image id.
        String columns[] = {"_id"};
        Cursor cursor = database.query("AccountInfo", columns, "imageId = ?", new String[]{String.valueOf(imageId)}, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    /**
     * 保存账号分组信息
     */
    public boolean saveCategory(Category category) {

        // Category rows store the name in the "name" column, not "categoryName" as AccountInfo
        // does.
        ContentValues values = new ContentValues();
        values.put("name", category.getCategoryName());
        values.put("userDefine", category.getUserDefine());
        String columns[] = {"_id"};
        String selection = "name = ?";
        String selectionArgs[] = {category.getCategoryName()};
        Cursor cursor = database.query("CategoryInfo", columns, selection, selectionArgs, null, null, null);

        // Any existing row with the same name stops the save, including the row being updated. For
        // example, saving category 2 with its current name "网站" returns false, so neither the row
        // nor the account copies change.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
            return false;
        }
        // Null id inserts a new row; otherwise the row with that _id is updated and the account
        // rows that point to it are renamed.
        if (category.getCategoryId() == null) {
            database.insert("CategoryInfo", null, values);
        } else {
            values.put("_id", category.getCategoryId());
            database.update("CategoryInfo", values, "_id = ?", new String[]{String.valueOf(category.getCategoryId())});

            // 同步Account中的Category
            syncAccountCategory(category);
        }
        values.clear();
        cursor.close();
        return true;
    }

    /**
     * 保存相片信息
     */
    public boolean saveImage(ImageInfo imageInfo) {
        // Blank file names are refused before any database access.
        if (ImageUtils.isBlank(imageInfo.getFileName())) {
            Log.i("db", "imageName is null");
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("name", imageInfo.getFileName());
        values.put("userDefine", imageInfo.getType());
        values.put("categoryId", imageInfo.getCategoryId());
        String columns[] = {"_id"};
        String selection = "name = ?";
        String selectionArgs[] = {imageInfo.getFileName()};
        Cursor cursor = database.query("ImageInfo", columns, selection, selectionArgs, null, null, null);

        // As with categories, an existing row with the same file name makes the save return false,
        // so saving an image under its unchanged name updates nothing.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
            return false;
        }
        if (imageInfo.getItemId() == null) {
            database.insert("ImageInfo", null, values);
        } else {
            values.put("_id", imageInfo.getItemId());
            database.update("ImageInfo", values, "_id = ?", new String[]{String.valueOf(imageInfo.getItemId())});
        }
        values.clear();
        cursor.close();
        return true;
    }

    /**
     * 保存登陆密码
     */
    public boolean saveLogin(Banner login) {
        // The row's _id comes from the Banner itself because LoginInfo has no autoincrement key.
        ContentValues values = new ContentValues();
        values.put("_id", login.getBannerId());
        values.put("password", login.getPassword());
        values.put("passwordTips", login.getPasswordTips());
        values.put("threeDesKey", login.getThreeDesKey());

        // When the table is empty, the row is inserted with the Banner's id. Otherwise only a row
        // whose _id equals login.getBannerId() is updated, and a different id updates nothing.
        if (isLoginEmpty()) {
            database.insert("LoginInfo", null, values);
        } else {
            String selection;
            String selectionArgs[];
            selection = "_id = ?";
            selectionArgs = (new String[]{String.valueOf(login.getBannerId())});
            database.update("LoginInfo", values, selection, selectionArgs);
        }
        values.clear();
        // Returns true whether the insert or update touched a row or not.
        return true;
    }

    /**
     * 获取相片信息
     */
    public ImageInfo getImage(int imageId) {
        // Looks up one image by its _id and maps it into a new ImageInfo.
        String columns[] = {"_id", "name", "userDefine", "categoryId"};
        ImageInfo imageInfo = new ImageInfo();
        String selection = "_id = ?";
        String selectionArgs[] = {String.valueOf(imageId)};
        Cursor cursor = database.query("ImageInfo", columns, selection, selectionArgs, null, null, "_id asc");
        // Only the first row is read; when no row has this id the method returns null rather than
        // an empty object.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            imageInfo.setItemId(cursor.getInt(cursor.getColumnIndex("_id")));
            imageInfo.setCategoryId(cursor.getInt(cursor.getColumnIndex("categoryId")));
            imageInfo.setType(cursor.getInt(cursor.getColumnIndex("userDefine")));
            imageInfo.setFileName(cursor.getString(cursor.getColumnIndex("name")));
            cursor.close();
            return imageInfo;
        }
        cursor.close();
        return null;
    }

    /**
     * 获取登陆密码信息
     */
    public Banner getLogin() {
        // The Banner is built up front but returned only when a row exists; with an empty table
        // the result is null.
        Banner login;
        login = new Banner();
        String columns[] = {"_id", "password", "passwordTips", "threeDesKey"};
        Cursor cursor = database.query("LoginInfo", columns, null, null, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            // Only the first row is read, since saveLogin keeps at most one login row when it
            // inserts into an empty table.
            cursor.moveToFirst();
            login.setBannerId(cursor.getInt(cursor.getColumnIndex("_id")));
            login.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            login.setPasswordTips(cursor.getString(cursor.getColumnIndex("passwordTips")));
            login.setThreeDesKey(cursor.getString(cursor.getColumnIndex("threeDesKey")));
            cursor.close();
            return login;
        }
        cursor.close();
        return null;
    }

    /**
     * 保存相片列表
     */
    public void saveImages(List imageList) {
        // Each image goes through saveImage, so blank names and names already stored are skipped
        // and the results are dropped.
        for (Iterator iterator = imageList.iterator(); iterator.hasNext(); ) {
            ImageInfo imageInfo = (ImageInfo) iterator.next();
            saveImage(imageInfo);
        }
    }

    /**
     * Cursor over all category rows by ascending _id; the caller must close it.
     */
    public Cursor queryCategories() {
        return queryTable("CategoryInfo");
    }

    /**
     * Returns images of one category in ascending _id order, or an empty list when the category
     * has none.
     */
    public List getImagesByCategory(int categoryId) {
        List<ImageInfo> imageList = new ArrayList<ImageInfo>();
        String columns[] = {"_id", "name", "userDefine", "categoryId"};
        String selection = "categoryId = ?";
        String selectionArgs[] = {String.valueOf(categoryId)};
        Cursor cursor = database.query("ImageInfo", columns, selection, selectionArgs, null, null, "_id asc");
        while (cursor.moveToNext()) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setItemId(cursor.getInt(cursor.getColumnIndex("_id")));
            imageInfo.setFileName(cursor.getString(cursor.getColumnIndex("name")));
            imageInfo.setType(cursor.getInt(cursor.getColumnIndex("userDefine")));
            imageInfo.setCategoryId(cursor.getInt(cursor.getColumnIndex("categoryId")));
            imageList.add(imageInfo);
        }
        cursor.close();
        return imageList;
    }

    /**
     * Closes only the database field; openDatabase must run again before further calls, and
     * getWritableDatabase then opens a new connection.
     */
    @Override
    public void close() {
        this.database.close();
    }

    /**
     * 获取所有分组列表
     */
    public List getAllCategories() {
        // Maps every category row into a Category, oldest first by _id.
        List<Category> categoryList = new ArrayList<Category>();
        String columns[] = {"_id", "name", "userDefine"};
        Cursor cursor = database.query("CategoryInfo", columns, null, null, null, null, "_id asc");
        while (cursor.moveToNext()) {
            Category category = new Category();
            category.setCategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
            category.setCategoryName(cursor.getString(cursor.getColumnIndex("name")));
            category.setUserDefine(cursor.getInt(cursor.getColumnIndex("userDefine")));
            categoryList.add(category);
        }
        cursor.close();
        return categoryList;
    }

    /**
     * 获取分组下的所有账号
     */
    public List getAccountsByCategory(int categoryId) {
        // Accounts come back newest first because of the descending _id order.
        Cursor cursor;
        List<Photo> accounts = new ArrayList<Photo>();
        // -2 表示查询所有分组的账号
        if (categoryId == -2) {
            cursor = database.query("AccountInfo", null, null, null, null, null, "_id desc");
        } else {
            cursor = database.query("AccountInfo", null, "categoryId = ?", new String[]{String.valueOf(categoryId)}, null, null, "_id desc");
        }

        // An empty result returns the empty list without reading any row.
        if (cursor == null || cursor.getCount() <= 0) {
            cursor.close();
            return accounts;
        }

        while (cursor.moveToNext()) {
            Photo photo = new Photo();
            photo.setPhotoId(cursor.getInt(cursor.getColumnIndex("_id")));
            photo.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            photo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            photo.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            photo.setCategoryId(cursor.getInt(cursor.getColumnIndex("categoryId")));
            photo.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
            photo.setImageId(cursor.getInt(cursor.getColumnIndex("imageId")));
            photo.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
            photo.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            accounts.add(photo);
        }
        cursor.close();
        return accounts;
    }

    /**
     * 获取所有账号
     */
    public List getAllAccounts() {
        // Passes the -2 marker that getAccountsByCategory treats as every category.
        return getAccountsByCategory(-2);
    }

    /**
     * 删除帐号
     */
    public void deleteAccount(int accountId) {
        // Removes one account by _id; an unknown id deletes nothing.
        database.delete("AccountInfo", "_id = ?", new String[]{String.valueOf(accountId)});
    }

    /**
     * 打开数据库
     */
    public void openDatabase() {
        // Uses the shared instance, which is this object when the helper came from getInstance.
        // The first call creates the file through onCreate or upgrades it through onUpgrade.
        database = instance.getWritableDatabase();
    }

    /**
     * 删除相片
     */
    public void deleteImage(int imageId) {
        // Removes only the ImageInfo row; account rows keep the old imageId, so isImageInUse can
        // be checked first.
        database.delete("ImageInfo", "_id = ?", new String[]{String.valueOf(imageId)});
    }

    /**
     * 删除分组
     */
    public void deleteCategory(int categoryId) {
        // Removes only the CategoryInfo row; accounts and images with this categoryId keep it.
        database.delete("CategoryInfo", "_id = ?", new String[]{String.valueOf(categoryId)});
    }

    /**
     * Opens the database, stores four categories and 32 icons, then closes it, so callers must
     * call openDatabase again afterwards. Running it twice adds nothing, since every name is then
     * already present.
     */
    public boolean initDefaultData() {
        openDatabase();
        List<Category> categoryList = new ArrayList<Category>();
        categoryList.add(createCategory("邮箱"));
        categoryList.add(createCategory("网站"));
        categoryList.add(createCategory("腾讯"));
        categoryList.add(createCategory("游戏"));

        // Categories are saved before images because the image rows refer to them by the ids 1 to
        // 4.
        saveCategories(categoryList);

        List<ImageInfo> imageList = new ArrayList<ImageInfo>();
        // The ids 1 to 4 match the order the categories are inserted into an empty table: "邮箱"
        // gets _id 1, "网站" 2, "腾讯" 3 and "游戏" 4, so six email icons belong to category 1, and so
        // on.
        imageList.add(createImage("email_01.png", 1));
        imageList.add(createImage("email_02.png", 1));
        imageList.add(createImage("email_03.png", 1));
        imageList.add(createImage("email_04.png", 1));
        imageList.add(createImage("email_05.png", 1));
        imageList.add(createImage("email_06.png", 1));

        imageList.add(createImage("website_01.png", 2));
        imageList.add(createImage("website_02.png", 2));
        imageList.add(createImage("website_03.png", 2));
        imageList.add(createImage("website_04.png", 2));
        imageList.add(createImage("website_05.png", 2));
        imageList.add(createImage("website_06.png", 2));
        imageList.add(createImage("website_07.png", 2));
        imageList.add(createImage("website_08.png", 2));
        imageList.add(createImage("website_09.png", 2));
        imageList.add(createImage("website_10.png", 2));
        imageList.add(createImage("website_11.png", 2));
        imageList.add(createImage("website_12.png", 2));

        imageList.add(createImage("qq_01.png", 3));
        imageList.add(createImage("qq_02.png", 3));

        imageList.add(createImage("game_01.png", 4));
        imageList.add(createImage("game_02.png", 4));
        imageList.add(createImage("game_03.png", 4));
        imageList.add(createImage("game_04.png", 4));
        imageList.add(createImage("game_05.png", 4));
        imageList.add(createImage("game_06.png", 4));
        imageList.add(createImage("game_07.png", 4));
        imageList.add(createImage("game_08.png", 4));
        imageList.add(createImage("game_09.png", 4));
        imageList.add(createImage("game_10.png", 4));
        imageList.add(createImage("game_11.png", 4));
        imageList.add(createImage("game_12.png", 4));

        saveImages(imageList);
        close();
        return true;
    }

    /**
     * 创建数据库表
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs once, when the database file is first created, inside the open started by
        // getWritableDatabase.
        Log.i("Secret", "DataBaseDbHelper onCreate");

        // Account rows keep categoryName and imageName next to their ids; all columns except _id
        // are required, so saveAccount fails to insert if any Photo field is null.
        String sql1 = "create table if not exists AccountInfo(_id integer primary key autoincrement,"
                + "account text not null,password text not null,remark text not null,"
                + "categoryName text not null,imageName text not null,"
                + "createTime text not null,categoryId integer not null,imageId integer not null)";

        database.execSQL(sql1);

        // userDefine is declared boolean, which SQLite stores as an integer such as the 0 used by
        // createCategory.
        String sql2 = "create table if not exists CategoryInfo(_id integer primary key autoincrement,"
                + "name text not null,userDefine boolean not null)";

        database.execSQL(sql2);

        String sql3 = "create table if not exists ImageInfo(_id integer primary key autoincrement,"
                + "name text not null,userDefine boolean not null,categoryId integer not null)";

        database.execSQL(sql3);

        // _id has no autoincrement because saveLogin supplies it. A freshly created table requires
        // threeDesKey, while a table upgraded from version 1 gets the column as nullable.
        String sql4 = "create table if not exists LoginInfo(_id integer primary key,"
                + "password text not null,passwordTips text,threeDesKey text not null)";

        database.execSQL(sql4);
    }

    /**
     * Called by SQLiteOpenHelper when the stored version is lower than 2. Only version 1 is
     * handled, so an upgrade from any other version changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.i("run", "oldVersion :" + oldVersion + "  newVersion :" + newVersion);
        if (oldVersion == 1) {
            //升级时数据库版本变更为2
            //升级逻辑
            try {
                // The column is added in its own transaction; if the ALTER throws, the error is
                // printed, the transaction ends without success, and the password step below still
                // runs.
                database.beginTransaction();
                database.execSQL("alter table LoginInfo add column threeDesKey text");
                database.setTransactionSuccessful();
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }
            Banner login = new Banner();
            String columns[] = {"_id", "password", "passwordTips"};
            // Reads the first login row, replaces its password with the result of
            // CryptoUtils.secureHashWithKey and writes it back under the same _id. threeDesKey is
            // left empty here.
            Cursor cursor = database.query("LoginInfo", columns, null, null, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                String password = cursor.getString(cursor.getColumnIndex("password"));
                login.setBannerId(cursor.getInt(cursor.getColumnIndex("_id")));
                login.setPasswordTips(cursor.getString(cursor.getColumnIndex("passwordTips")));
                cursor.close();
                login.setPassword(CryptoUtils.secureHashWithKey(password));
                ContentValues values = new ContentValues();
                values.put("_id", login.getBannerId());
                values.put("password", login.getPassword());
                values.put("passwordTips", login.getPasswordTips());
                String selection = "_id = ?";
                String selectionArgs[] = {String.valueOf(login.getBannerId())};
                database.update("LoginInfo", values, selection, selectionArgs);
                values.clear();
                // The cursor was already closed above, so the method can return right after the
                // update.
                return;
            }
            // Reached only when there is no login row, leaving nothing to rehash.
            cursor.close();
        }
    }
}
