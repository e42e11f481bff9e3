// Moved out (fz5): nothing in the tree constructs or names TransformFunction (SDK task continuation; ApiResult etc. exist nowhere).
package unnamed;

public final class TransformFunction implements ResultProcessor {
   public final byte variant;
   public final ContentLoader loader;
   public final String key;

   public TransformFunction(ContentLoader loader, String key, byte variant) {
      this.variant = variant;
      this.loader = loader;
      this.key = key;
   }

   /**
    * Variant 0 receives a string and either hands it to the loader on the shared background
    * executor or returns it as an already completed result. Any other variant receives a failure,
    * queues a LoaderTask holding it on the loader's executor, and completes with the key.
    */
   @Override
   public final ApiResult then(Object input) {
      byte variant = this.variant;
      String key = this.key;
      ContentLoader loader = this.loader;
      switch (variant) {
         case 0: {
            String value = (String) input;
            FeatureFlag flag = FeatureFlags.LOADER_ENABLED;
            // The loader runs only when the registry holds true for LOADER_ENABLED, a loader is
            // present and isSupported accepts the key. Otherwise the input string passes through
            // unchanged.
            return ((Boolean) FlagRegistry.INSTANCE.values.get(flag)).booleanValue() && loader != null && ContentLoader.isSupported(key)
                  ? loader.load(value, SharedExecutors.INSTANCE.background)
                  : FutureUtils.completed(value);
         }
         default: {
            Throwable error = (Throwable) input;
            LoaderTask task = new LoaderTask(loader, error, (byte) 9);
            loader.executor.execute(task);
            return FutureUtils.completed(key);
         }
      }
   }
}
