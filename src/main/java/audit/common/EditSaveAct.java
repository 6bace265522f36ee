/*
 * Contract for a save step that stores an object through a connection pool and reports success.
 */
package audit.common;

import brisafen.CommonArcException;

import snaq.db.ConnectionPool;

public interface EditSaveAct
{

    public boolean execute(ConnectionPool pool, Object obj) throws Exception, CommonArcException;

}
