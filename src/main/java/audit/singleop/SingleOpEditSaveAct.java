package audit.singleop;

import brisafen.DbUtils;

import audit.common.EditSaveAct;

import java.sql.Connection;

import snaq.db.ConnectionPool;

/**
 * Сохранение отредактированого фрейма одноразовой проводки в БД. 
 * <br>В случае фрейма, идентификационное число (id) которого имеет значение 
 * <b>0</b>, происходит добавление нового фрейма. При значении <b>-1</b>
 * сохранение не выполняется. В противном случае, происходит
 * обновление существующего фрейма.
 * @see SingleOpFrm
 * @see SingleOpBean  
 * @see SingleOpMdl
 * @see audit.common.EditSaveAct       
 */
public class SingleOpEditSaveAct implements EditSaveAct
{
    /**
     * Сохраняет фрейм в БД, используя бин данных.
     * @param pool пул соединений используемый для доступа к БД
     * @param frm фрейм с данными
     * @return true, если фрейм был сохранен
     * @throws Exception в случае неудачного доступа к БД
     */
    @Override
    public boolean execute( ConnectionPool pool, Object frm ) throws Exception
    {
        SingleOpBean bean = new SingleOpBean();
        DbUtils.copyBeanProperties( frm, bean );       
        Connection conn = pool.getConnection();
        try {
            // Id -1 means the dialog was cancelled and nothing is written; 0 means a new record;
            // any other value updates the existing row.
            switch( bean.getId() ){
                case -1: break;
                case  0: SingleOpMdl.createSingleOp( conn, bean ); break;
                default: SingleOpMdl.saveSingleOp( conn, bean ); break;
            }            
        }
        finally {
            // The connection is closed even when create or save throws, so the pool gets it back
            // and the exception still propagates.
            conn.close();
        }
        // Reports a save for both create and update; only the cancelled marker -1 returns false.
        return bean.getId() != -1;
    } 
}
