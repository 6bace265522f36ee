package audit.permop;

import brisafen.DbUtils;

import audit.common.EditSaveAct;

import java.sql.Connection;

import snaq.db.ConnectionPool;

/**
 * Saves entity data from modal editing dialog into database.
 * 
 */
public class PermOpEditSaveAct implements EditSaveAct {

	/**
	 * Returns false only when the id is -1, which means cancel or a new entry that was never
	 * confirmed.
	 */
	public boolean execute(ConnectionPool cPool, Object frm) throws Exception {
		PermOpBean bean = new PermOpBean();
		DbUtils.copyBeanProperties(frm, bean);

		Connection con = cPool.getConnection();

		try {
			// 0 means a new row. Any other value is the id of an existing row to update.
			switch (bean.getId()) {
			case -1: // exit from dialog
				break;

			case 0: // create new entry
				PermOpMdl.createPermOp(con, bean);
				break;

			default: // save modified entry
				PermOpMdl.savePermOp(con, bean);
				break;
			}
		} finally {
			// The pooled connection is returned even if the create or save throws.
			con.close();
		}

		return bean.getId().intValue() != -1;
	}

}
