/*
 * Runs each catalog (places, payment types, payment groups) through one scenario in check, using
 * the act classes its tab and edit dialog use. Records of two users show that names are checked
 * per user, and a referring single operation shows that a record in use cannot be deleted.
 */
package audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import audit.common.EditAct;
import audit.common.EditSaveAct;
import audit.common.ListAct;
import audit.paygroup.PayGroupEditAct;
import audit.paygroup.PayGroupEditSaveAct;
import audit.paygroup.PayGroupListAct;
import audit.paygroup.PayGroupMdl;
import audit.paytype.PayTypeEditAct;
import audit.paytype.PayTypeEditSaveAct;
import audit.paytype.PayTypeListAct;
import audit.paytype.PayTypeMdl;
import audit.person.PersonEditAct;
import audit.person.PersonEditSaveAct;
import audit.person.PersonListAct;
import audit.person.PersonMdl;

import brisafen.CommonArcException;
import brisafen.swing.DbGridData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * Places, payment types and payment groups, each driven as its tab and edit dialog drive it.
 */
public class CatalogTest extends DbTestCase {

	/**
	 * Calls a static delete method of a model class with a pooled connection. The
	 * InvocationTargetException is unwrapped so that a CommonArcException from the model reaches
	 * the caller's catch. The connection is closed in every case.
	 */
	private void delete(Method delete, int id) throws Throwable {
		Connection conn = pool.getConnection();
		try {
			delete.invoke(null, conn, id);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		} finally {
			conn.close();
		}
	}

	/** Runs one catalog through create, list, edit to another user's name, duplicate and delete; refColumn is the operation's reference. */
	private void check(EditAct edit, EditSaveAct save, ListAct list, Class<?> mdl, String delName, String table,
			int refColumn) throws Throwable {
		int id = saveRecord(edit, save, table, -1, "Shop");
		int me = user;
		// Bob's "Market" stays in the table to the end, and Alice can still rename her record to
		// "Market" below.
		user = newUser("bob", "pw");
		saveRecord(edit, save, table, -1, "Market");
		user = me;
		saveRecord(edit, save, table, id, "Market");
		// The list holds only the current user's record; Bob's row is absent.
		DbGridData data = (DbGridData) list.execute(pool, user, null, null);
		assertEquals(Arrays.asList(id), data.getIdents());
		assertEquals("Market", ((Vector<?>) data.getDataVector().get(0)).get(0));
		try {
			saveRecord(edit, save, table, -1, "MARKET");
			fail("a duplicate name was saved");
		} catch (CommonArcException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("MARKET"));
		}
		// The slots follow singleOp's payer, payee, type and group arguments, and -1 leaves a slot
		// empty. For places, refColumn 1 makes the record the payee; 2 is the type and 3 the
		// group.
		int[] refs = {-1, -1, -1, -1};
		refs[refColumn] = id;
		int op = singleOp("2026-02-01", 0, 1, refs[0], refs[1], refs[2], refs[3]);
		Method delete = mdl.getMethod(delName, Connection.class, Integer.TYPE);
		try {
			delete(delete, id);
			fail("a record in use was deleted");
		} catch (CommonArcException e) {
			// Both rows, Alice's and Bob's, are still there after the refused delete.
			assertEquals(2, count(table));
		}
		// With the referring operation gone, the delete succeeds and only Bob's row is left.
		delete(audit.singleop.SingleOpMdl.class.getMethod("deleteSingleOp", Connection.class, Integer.TYPE), op);
		delete(delete, id);
		assertEquals(1, count(table));
	}

	@Test
	public void places() throws Throwable {
		check(new PersonEditAct(), new PersonEditSaveAct(), new PersonListAct(), PersonMdl.class, "deletePerson",
				"person", 1);
	}

	@Test
	public void paymentTypes() throws Throwable {
		check(new PayTypeEditAct(), new PayTypeEditSaveAct(), new PayTypeListAct(), PayTypeMdl.class,
				"deletePayType", "payment_type", 2);
	}

	@Test
	public void paymentGroups() throws Throwable {
		check(new PayGroupEditAct(), new PayGroupEditSaveAct(), new PayGroupListAct(), PayGroupMdl.class,
				"deletePayGroup", "payment_group", 3);
	}
}
