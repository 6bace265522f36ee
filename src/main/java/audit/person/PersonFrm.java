package audit.person;

/**
 * Form of the person edit dialog.
 */
public class PersonFrm extends PersonBean
{
}
