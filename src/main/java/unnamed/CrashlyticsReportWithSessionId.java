/*
 * Immutable value holder that ties a crash report to its session id and report file. It gives
 * field-by-field equality, hashing and a readable string form, so instances can be compared or
 * used as map keys.
 */
package unnamed;

import java.io.File;

public final class CrashlyticsReportWithSessionId {
   public final Report report;
   public final String sessionId;
   public final File reportFile;

   public CrashlyticsReportWithSessionId(Report report, String sessionId, File reportFile) {
      this.report = report;
      // A null session id is logged and then rejected: throw null raises a NullPointerException,
      // so a built instance never has a null sessionId. Report and reportFile are not checked.
      if (sessionId == null) {
         ErrorLog2.log("Null sessionId");
         throw null;
      } else {
         this.sessionId = sessionId;
         this.reportFile = reportFile;
      }
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (other != this) {
         if (other instanceof CrashlyticsReportWithSessionId) {
            CrashlyticsReportWithSessionId that = (CrashlyticsReportWithSessionId) other;
            // Equal only when report, sessionId and reportFile all match by equals, tested in that
            // order.
            if (this.report.equals(that.report)) {
               if (this.sessionId.equals(that.sessionId)) {
                  if (this.reportFile.equals(that.reportFile)) {
                     return result;
                  }
               }
            }
         }

         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Each field's hash is XORed in after the running value is multiplied by 1000003, so field
      // order matters; a report hash of 0 gives 1000003 after this first step.
      int hash = this.report.hashCode() ^ 1000003;
      int combined = hash * 1000003 ^ this.sessionId.hashCode();
      return combined * 1000003 ^ this.reportFile.hashCode();
   }

   @Override
   public final String toString() {
      Report report = this.report;
      String sessionId = this.sessionId;
      File reportFile = this.reportFile;
      // The output reads CrashlyticsReportWithSessionId{report=..., sessionId=...,
      // reportFile=...}, using each field's own toString.
      StringBuilder builder = new StringBuilder("CrashlyticsReportWithSessionId{report=");
      builder.append(report);
      builder.append(", sessionId=");
      builder.append(sessionId);
      builder.append(", reportFile=");
      builder.append(reportFile);
      builder.append("}");
      return builder.toString();
   }
}
