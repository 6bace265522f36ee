/*
 * Declares a single action that takes a connection pool, active user and id, and returns an Object
 * result.
 */
package audit.common;

import snaq.db.ConnectionPool;

public interface EditAct {
	Object execute(ConnectionPool pool,
		int activeUser, int id) throws Exception;
}
