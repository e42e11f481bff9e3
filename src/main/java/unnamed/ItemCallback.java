package unnamed;

/**
 * Declares no members of its own and adds nothing beyond ExtendedList.
 */
public interface ItemCallback extends ExtendedList
{
}
