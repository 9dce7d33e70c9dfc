-- imgData: the scaled-image cache, built into the asset file "imgData" with: sqlite3 -bail imgData < imgData.sql
-- BitmapCache/BitmapLoader read and insert rows (table name BitmapCache.imgFormName); shipped empty.
CREATE TABLE imgAttr (imgName TEXT, imgByte BLOB, isUpdatedScale INTEGER);
