package com.calsavan.baselibs.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.calsavan.calltaxi.db.TDatabaseTools;
import com.calsavan.calltaxi.db.model.TDBMapSearchWords;
import com.calsavan.calltaxi.db.model.TJPlaceData;

/** The app's database (the place history): what a statement reports. */
@RunWith(RobolectricTestRunner.class)
public class TADatabaseToolsTest {

	/** a statement that SQLite refuses (a table that was never made) is reported as failed, a done one as done */
	@Test
	public void aRefusedStatementIsReportedAsFailed() {
		// A shared singleton, so state left by other tests may remain.
		TDatabaseTools db = TDatabaseTools.getInstance();
		assertTrue(db.execSQL("delete from " + db.getTableName(TDBMapSearchWords.class) + " where type = 65536"));
		// Dropping a table that was never created must return false rather than throw.
		assertFalse(db.delTable(TJPlaceData.class));
	}
}
