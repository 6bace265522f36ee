/*
 * Contract for dialogs that take an object to edit, show themselves and return a result object.
 */
package audit.common;

public interface EditDialog
{
    public Object initAndShow(Object editObject);

}
