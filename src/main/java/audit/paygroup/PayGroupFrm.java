package audit.paygroup;

/**
 * Form of the payment group edit dialog.
 */
public class PayGroupFrm extends PayGroupBean
{
}
