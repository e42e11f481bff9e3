/*
 * Value key of a topic code plus taxonomy and model versions; equals compares all three fields and
 * hashCode mixes all three, so equal keys hash alike.
 */
package unnamed;

public final class TopicKey {

    public final long TaxonomyVersion;

    public final long ModelVersion;

    public final int TopicCode;

    public TopicKey(int topicCode, long taxonomyVersion, long modelVersion) {
         TaxonomyVersion = taxonomyVersion;
         ModelVersion = modelVersion;
         TopicCode = topicCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TopicKey)) {
            return false;
        }
        TopicKey key = (TopicKey) other;
        return TaxonomyVersion == key.TaxonomyVersion
           && ModelVersion == key.ModelVersion
           && TopicCode == key.TopicCode;
    }

    @Override
    public final int hashCode() {
        // The taxonomy hash times 31 is combined with the model version by MathUtils3.combineLong,
        // then the topic code, whose Integer hash is itself, is added.
        int result = MathUtils3.combineLong(Long.hashCode(TaxonomyVersion) * 31, 31, ModelVersion);
        return Integer.hashCode(TopicCode) + result;
    }

    @Override
    public final String toString() {
        return "Topic { " +  "TaxonomyVersion=" + TaxonomyVersion + ", "  + "ModelVersion=" + ModelVersion + ", "  + "TopicCode=" + TopicCode + " }";
    }


}
