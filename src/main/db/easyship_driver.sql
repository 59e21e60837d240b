-- Schema of src/main/assets/sqlite/easyship_driver.db (the prebuilt database DBAdapter copies).
-- Rebuild from the repo root:
--   rm -f src/main/assets/sqlite/easyship_driver.db && python3 -c "import sqlite3; c=sqlite3.connect('src/main/assets/sqlite/easyship_driver.db'); c.executescript(open('src/main/db/easyship_driver.sql').read()); c.commit(); c.execute('VACUUM'); c.close()"
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE trip_locations (RideID TEXT, LatLng TEXT, ReachTime TEXT);
