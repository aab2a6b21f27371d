/*
 * Checks DatabaseHandler's single-row provisioning table. The first addXmlData inserts and returns
 * true, later calls overwrite that same row and return false, and deleteXmlData brings the count
 * back to zero. Robolectric gives each test a fresh application, so no test sees another test's
 * rows.
 */
package com.norrizo.newdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	/**
	 * Every value except the SIP address is fixed, so reading the row back shows which call's data
	 * was kept.
	 */
	private static StoredData row(String sipip) {
		return new StoredData("other", "header", "footer", sipip, "proxy", "balance", "key", "ptime", "dialerpad",
				"proxypad", "cdr", "ivr", "keepalive", "transport");
	}

	@Test
	public void addXmlDataInsertsOnceThenUpdatesThatRow() {
		assertTrue(db.addXmlData(row("first")));
		// false here means the second call updated the existing row instead of adding one.
		assertFalse(db.addXmlData(row("second")));

		List<StoredData> rows = db.getXmlData();
		assertEquals(1, rows.size());
		StoredData read = rows.get(0);
		// The name reads back as ZEMPLUS even though row passed "other".
		assertEquals("ZEMPLUS", read.getName());
		assertEquals("header", read.getHeader());
		assertEquals("footer", read.getFooter());
		assertEquals("second", read.getSipIp());
		assertEquals("proxy", read.getProxy());
		assertEquals("balance", read.getBalanceLink());
		assertEquals("key", read.getEncriptionKey());
		assertEquals("ptime", read.getPtime());
		assertEquals("dialerpad", read.getDialerPadding());
		assertEquals("proxypad", read.getProxyPadding());
		assertEquals("cdr", read.getCDR());
		assertEquals("ivr", read.getIVR());
		assertEquals("keepalive", read.getKeepAlive());
		assertEquals("transport", read.getTransport());
	}

	@Test
	public void deleteXmlDataEmptiesTheTable() {
		db.addXmlData(row("first"));
		assertEquals(1, db.getXmlDataCount());

		// The row to delete is the one just read back from the table.
		db.deleteXmlData(db.getXmlData().get(0));
		assertEquals(0, db.getXmlDataCount());
	}
}
