/*
 * Contract for a query step that returns a result for one active user over a from-to date range.
 */
package audit.common;

import java.sql.Date;

import snaq.db.ConnectionPool;

public interface ListAct
{

    Object execute(ConnectionPool pool, int activeUser, Date from, Date to) throws Exception;
}
