package audit.paytype;

/**
 * Form of the payment type edit dialog.
 */
public class PayTypeFrm extends PayTypeBean
{
}
