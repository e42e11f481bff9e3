/*
 * Maps one FilePair entry to a MapResult, adding that single operation to MapperBase.
 */
package unnamed;

public interface Mapper extends MapperBase {
	MapResult map(FilePair entry);
}
