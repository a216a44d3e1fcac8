/*
 * Checks rules below the screens: DAO duplicate and update handling, CryptoUtils round trips and
 * key wrapping, and the click throttle's time window. Each test stands alone on the database and
 * statics set up by AppTestBase; the throttle test resets the singleton itself.
 */
package com.galnono.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnono.secret.common.utils.CryptoUtils;
import com.galnono.secret.dao.SecretDatabaseHelper;
import com.galnono.secret.model.Category;
import com.galnono.secret.model.ImageInfo;
import com.galnono.secret.model.Photo;
import com.galnono.secret.ui.base.ThrottleGuard;

import org.junit.Test;

public class RulesTest extends AppTestBase {

	@Test
	public void daoRefusesDuplicateNamesUpdatesByIdAndListsByCategory() {
		SecretDatabaseHelper db = db();
		Category category = new Category();
		category.setCategoryName("邮箱");
		category.setUserDefine(0);
		// The same name is refused on the second save. saveImage also refuses a blank " " name, so
		// only the first image is stored.
		assertTrue(db.saveCategory(category));
		assertFalse(db.saveCategory(category));
		ImageInfo image = new ImageInfo();
		image.setFileName("a.png");
		image.setType(0);
		image.setCategoryId(1);
		assertTrue(db.saveImage(image));
		assertFalse(db.saveImage(image));
		image.setFileName(" ");
		assertFalse(db.saveImage(image));
		assertEquals(1, db.getImagesByCategory(1).size());

		saveAccount("first", "pw", "", 1);
		saveAccount("second", "pw", "", 2);
		// Saving an account loaded from the database updates it by id: the total stays at 2 and
		// the remark changes.
		Photo stored = (Photo) db.getAccountsByCategory(1).get(0);
		stored.setRemark("changed");
		db.saveAccount(stored);
		assertEquals(2, db.getAllAccounts().size());
		// The account saved second is listed first by getAllAccounts.
		assertEquals("second", ((Photo) db.getAllAccounts().get(0)).getAccount());
		assertEquals(1, db.getAccountsByCategory(1).size());
		assertEquals("changed", ((Photo) db.getAccountsByCategory(1).get(0)).getRemark());

		Category renamed = (Category) db.getAllCategories().get(0);
		renamed.setCategoryName("信箱");
		// Renaming a category also changes the category name seen on the accounts filed under it.
		assertTrue(db.saveCategory(renamed));
		assertEquals("信箱", ((Photo) db.getAccountsByCategory(1).get(0)).getCategoryName());
	}

	@Test
	public void cryptoRoundTripsAndOnlyTheRightPasswordRecoversTheKey() {
		String key = CryptoUtils.generateRandomKey();
		// A generated key is 24 characters, and text with Chinese characters and a space survives
		// the encrypt and decrypt round trip.
		assertEquals(24, key.length());
		assertEquals("口令 pw", CryptoUtils.decryptFromHex(CryptoUtils.encryptToHex("口令 pw", key), key));

		String stored = CryptoUtils.encryptToHex(key, CryptoUtils.buildKeySeed(PWD));
		assertEquals(key, CryptoUtils.decryptFromHex(stored, CryptoUtils.buildKeySeed(PWD)));
		// Unwrapping with another password's seed returns null rather than throwing or returning
		// the wrong key.
		assertNull(CryptoUtils.decryptFromHex(stored, CryptoUtils.buildKeySeed("another1")));
		assertNotEquals(CryptoUtils.secureHash(PWD), CryptoUtils.secureHash("another1"));
	}

	@Test
	public void throttleDropsASecondClickWithin300Ms() throws Exception {
		// Clearing the singleton by reflection makes sure clicks from earlier tests don't count
		// against the first call.
		setStatic(ThrottleGuard.class, "instance", null);
		ThrottleGuard guard = ThrottleGuard.getInstance();
		assertTrue(guard.isClickAllowed());
		assertFalse(guard.isClickAllowed());
		// 320 ms passes the 300 ms window, so a click is allowed again.
		Thread.sleep(320);
		assertTrue(guard.isClickAllowed());
	}
}
