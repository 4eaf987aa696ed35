/*
 * Reads image rows from the Android MediaStore to build data for the album picker. getImagesList
 * returns the images stored directly in one folder. getImagesPathList returns one entry per
 * folder, with an image count and a representative file. Both attach a thumbnail path through
 * queryThumbnail, which looks up the thumbnail table by image ID. Each method closes its cursors
 * in finally blocks and returns whatever it gathered, possibly an empty list.
 */
package z012lib.z012Core.z012Model.z012ModelDefine.z012Album;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import z012lib.z012RunTime.z012BaseActivity;
import z012lib.z012RunTime.z012RunTimeEnv;

//查询相册图片及其缩略图
public class z012AlbumImageContentQuery {
	
	/**
	 * Expects a folder path without a trailing slash, and returns only the files that sit directly
	 * in that folder.
	 */
	static List<z012AlbumImagePath> getImagesList(z012BaseActivity context,
			String path) {
		ContentResolver mContentResolver = context.getContentResolver(); // 获得内容解析者
		String[] projection = { MediaStore.Images.Media.DISPLAY_NAME, // 图片的显示名称
				MediaStore.Images.Media._ID, // 图片id
				MediaStore.Images.Media.SIZE, // 图片的大小
				MediaStore.Images.Media.DATA
				// 图片的真实路径
		};
		Cursor managedCursor = null;
		List<z012AlbumImagePath> imgList = new ArrayList<z012AlbumImagePath>();
		try {
			// 查询指定相册路径下的图片
			managedCursor = mContentResolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					MediaStore.Images.Media.DATA + " like ?",
					new String[] { path + "%" }, null);
			// The LIKE query also matches subfolders and sibling folders that share the prefix, so
			// the exact-path check below filters them out.
			while (managedCursor.moveToNext()) {
				// 获取图片的路径
				int index = managedCursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String imageName = managedCursor
						.getString(managedCursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));

				String f = managedCursor.getString(index);
				// With path "/s/DCIM", the file "/s/DCIM/Camera/a.jpg" passes LIKE but fails here,
				// because "/s/DCIM/a.jpg" differs; the match ignores case.
				if (f != null && f.equalsIgnoreCase(path + "/" + imageName)) {
					z012AlbumImagePath bean = new z012AlbumImagePath();
					bean.setPath(f);
					// Path and file path both hold the full file path, so the adapter, which keys
					// its selection by getPath, treats each image as its own entry.
					bean.setFilePath(f);
					bean.setName(imageName);

					// 根据原始Id查询该图片的缩略图
					long originId = managedCursor
							.getLong(managedCursor
									.getColumnIndexOrThrow(MediaStore.Images.Media._ID)); // 原始图片的Id
					queryThumbnail(mContentResolver, bean, originId);
					imgList.add(bean);
				}
			}
		} catch (IllegalArgumentException e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012AlbumSelectPhoto.getImagesList()：", e);
		} finally { // 关闭游标
			if (managedCursor != null)
				managedCursor.close();
		}
		return imgList;
	}

	/**
	 * 获取相册文件夹列表，每个文件夹带有图片数量和首张图片的缩略图
	 * 
	 */
	static List<z012AlbumImagePath> getImagesPathList(z012BaseActivity context) {
		z012AlbumImagePath bean = null;
		ContentResolver mContentResolver = context.getContentResolver(); // 获得内容解析者
		List<z012AlbumImagePath> imgList = new ArrayList<z012AlbumImagePath>();
		Cursor managedCursor = null;
		String[] projection = { MediaStore.Images.Media._ID, // 图片id
				MediaStore.Images.Media.SIZE, // 图片的大小
				MediaStore.Images.Media.DATA
				// 图片的真实路径
		};
		try {
			// Ordering by DATA is what groups each folder's rows together. A folder is appended
			// when the next unseen folder begins, and the last one after the loop, so each folder
			// is listed once.
			managedCursor = mContentResolver
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, null, null,
							MediaStore.Images.Media.DATA);
			Map<String, z012AlbumImagePath> map = new HashMap<String, z012AlbumImagePath>();
			while (managedCursor.moveToNext()) {
				// 获取图片所在的文件夹路径
				String path = managedCursor.getString(managedCursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				// Strips the file name, so "/s/DCIM/Camera/a.jpg" becomes "/s/DCIM/Camera"; a
				// value with no "/" is kept whole.
				int pos = path.lastIndexOf("/");
				if (pos >= 0)
					path = path.substring(0, pos);
				if (!map.containsKey(path)) {
					if (bean != null) {
						// The appended object is the same one stored in the map, so counts added
						// later through the map still reach the listed entry.
						imgList.add(bean); // 添加一个文件夹的路径到集合中
					}
					bean = new z012AlbumImagePath();
					bean.setPath(path);
					String dirname = path;
					// The display name is the last path segment, "Camera" in the example above; a
					// path that ends in "/" keeps the full path as its name.
					pos = path.lastIndexOf("/");
					if ((pos >= 0) && ((pos + 1) < path.length())) {
						dirname = path.substring(pos + 1);
					}
					bean.setName(dirname);
					// The first row of each folder in DATA order becomes the folder's
					// representative file and thumbnail source.
					String f = managedCursor.getString(managedCursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					bean.setFilePath(f);
					long ImageId = managedCursor
							.getLong(managedCursor
									.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
					// 根据原始Id查询该图片的缩略图
					queryThumbnail(mContentResolver, bean, ImageId);
					// The count starts at 1 for this first row, and each later row in the same
					// folder adds one through addCount.
					bean.setCount(1);
					map.put(path, bean);
				} else {
					z012AlbumImagePath existing = map.get(path);
					if (existing != null) {
						existing.addCount();
						map.put(path, existing);
					}
				}
			}
			if (bean != null) {
				imgList.add(bean);
			}
		} catch (IllegalArgumentException e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012AlbumSelectPhoto.getImagesPathList()：", e);
		} finally { // 关闭游标
			if (managedCursor != null)
				managedCursor.close();
		}
		return imgList;
	}

	// 获得缩略图
	private static void queryThumbnail(ContentResolver mContentResolver,
			z012AlbumImagePath bean, long imgid) {
		Cursor cursor = null;
		try {
			// Only the first matching thumbnail row is used; if none exists, the bean's thumbnail
			// path is left unset. All exceptions are caught here, so a failed lookup does not
			// abort the listing.
			cursor = mContentResolver.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Thumbnails._ID,
							MediaStore.Images.Thumbnails.DATA },
					MediaStore.Images.Thumbnails.IMAGE_ID + "=" + imgid, null,
					null);
			if (cursor.moveToNext()) {
				bean.setFirstThumbnailPath(cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA))); // 获取一个缩略图的路径
			}
		} catch (Exception e) {
			z012RunTimeEnv.Instance.getRunTimeLog().WriteErrorLog(
					"z012AlbumSelectPhoto.getImagesList()：", e);
		} finally { // 关闭游标
			if (cursor != null)
				cursor.close();
		}
	}
}
