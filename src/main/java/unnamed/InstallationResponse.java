/*
 * Immutable holder of five values: uri, fid, refreshToken, authToken and an int responseCode.
 * equals and hashCode handle every reference field null-safely and treat a responseCode of 0 as
 * absent. toString spells the code out by name.
 */
package unnamed;

public final class InstallationResponse {
   public final String uri;
   public final String fid;
   public final String refreshToken;
   public final AuthToken authToken;
   public final int responseCode;

   public InstallationResponse(String uri, String fid, String refreshToken, AuthToken authToken, int responseCode) {
      this.uri = uri;
      this.fid = fid;
      this.refreshToken = refreshToken;
      this.authToken = authToken;
      this.responseCode = responseCode;
   }

   @Override
   public final boolean equals(Object o) {
      if (o != this) {
         if (o instanceof InstallationResponse) {
            InstallationResponse other = (InstallationResponse)o;
            if (this.uri == null ? other.uri == null : this.uri.equals(other.uri)) {
               if (this.fid == null ? other.fid == null : this.fid.equals(other.fid)) {
                  if (this.refreshToken == null ? other.refreshToken == null : this.refreshToken.equals(other.refreshToken)) {
                     if (this.authToken == null ? other.authToken == null : this.authToken.equals(other.authToken)) {
                        // A responseCode of 0 matches only another 0; non-zero codes are compared
                        // through MathUtils3.intEquals.
                        if (this.responseCode == 0 ? other.responseCode == 0 : MathUtils3.intEquals(this.responseCode, other.responseCode)) {
                           return true;
                        }
                     }
                  }
               }
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Each field is XOR-folded into the running value and then multiplied by 1000003, in order
      // uri, fid, refreshToken, authToken. Null fields contribute 0.
      int hash = ((this.uri == null ? 0 : this.uri.hashCode()) ^ 1000003) * 1000003;
      hash = (hash ^ (this.fid == null ? 0 : this.fid.hashCode())) * 1000003;
      hash = (hash ^ (this.refreshToken == null ? 0 : this.refreshToken.hashCode())) * 1000003;
      hash = (hash ^ (this.authToken == null ? 0 : this.authToken.hashCode())) * 1000003;
      // A zero responseCode contributes 0, in line with equals treating it as absent; other codes
      // go through MathUtils3.hashInt.
      return hash ^ (this.responseCode != 0 ? MathUtils3.hashInt(this.responseCode) : 0);
   }

   @Override
   public final String toString() {
      StringBuilder builder = (new StringBuilder()).append("InstallationResponse{uri=").append(this.uri).append(", fid=").append(this.fid).append(", refreshToken=").append(this.refreshToken).append(", authToken=").append(this.authToken).append(", responseCode=");
      String code;
      // Code 1 prints OK and 2 prints BAD_CONFIG. Both 0 and any other value print null, because
      // the default label shares the case-0 branch.
      switch(this.responseCode) {
      case 0:
      default:
         code = "null";
         break;
      case 1:
         code = "OK";
         break;
      case 2:
         code = "BAD_CONFIG";
      }

      return builder.append(code).append("}").toString();
   }
}
