/*
 * Extends the single operation with six lists for the edit dialog's combo boxes, in three id/name
 * pairs for persons, types and groups. A pair given to DbComboBox must match in order and length,
 * since it maps a selected index to the id at the same position; nothing here checks that.
 */
package audit.singleop;

import java.util.List;

/**
 * Form of the single operation edit dialog: the operation plus the choices of its combo boxes.
 */
public class SingleOpFrm extends SingleOpBean
{
    /**
     * Only one person pair exists, though the bean holds both payerId and payeeId.
     */
    protected List<?> personIdList;
    protected List<?> personNameList;
    /**
     * Wildcard element type: a list of any element type can be stored, and reads yield Object.
     */
    protected List<?> typeIdList;
    protected List<?> typeNameList;
    protected List<?> groupIdList;
    protected List<?> groupNameList;

    public List<?> getPersonIdList()
    {
        return personIdList;
    }

    public void setPersonIdList(List<?> personIdList)
    {
        this.personIdList = personIdList;
    }

    public List<?> getPersonNameList()
    {
        return personNameList;
    }

    public void setPersonNameList(List<?> personNameList)
    {
        this.personNameList = personNameList;
    }

    public List<?> getTypeIdList()
    {
        return typeIdList;
    }

    public void setTypeIdList(List<?> typeIdList)
    {
        this.typeIdList = typeIdList;
    }

    public List<?> getTypeNameList()
    {
        return typeNameList;
    }

    public void setTypeNameList(List<?> typeNameList)
    {
        this.typeNameList = typeNameList;
    }

    public List<?> getGroupIdList()
    {
        return groupIdList;
    }

    public void setGroupIdList(List<?> groupIdList)
    {
        this.groupIdList = groupIdList;
    }

    public List<?> getGroupNameList()
    {
        return groupNameList;
    }

    public void setGroupNameList(List<?> groupNameList)
    {
        this.groupNameList = groupNameList;
    }

}
