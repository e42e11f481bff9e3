/*
 * Builds one fixed set of colour viewing conditions, held in DEFAULT, from the white point,
 * luminance and matrix in ColorMatrices. The static block works out white's cone responses, a
 * degree of adaptation, per-channel discount factors, a luminance adaptation factor and background
 * terms. The constructor only stores the values it is given.
 */
package unnamed;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float n;
    public final float aw;
    public final float nbb;
    public final float ncb;
    public final float c;
    public final float nc;
    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float z;

    static {
        float[] whiteX = ColorMatrices.whitePoint;
        float equilibriumLuminance = (float) (ColorMatrices.getLuminance() * 63.66197723675813 / 100.0);
        float[][] rgbToLmsMatrix = ColorMatrices.matrix;
        // Multiplies the white point by each matrix row to get white's three cone responses.
        float whiteLmsR = whiteX[0] * rgbToLmsMatrix[0][0] + whiteX[1] * rgbToLmsMatrix[0][1] + whiteX[2] * rgbToLmsMatrix[0][2];
        float whiteLmsG = whiteX[0] * rgbToLmsMatrix[1][0] + whiteX[1] * rgbToLmsMatrix[1][1] + whiteX[2] * rgbToLmsMatrix[1][2];
        float whiteLmsB = (whiteX[0] * rgbToLmsMatrix[2][0]) + (whiteX[1] * rgbToLmsMatrix[2][1]) + (whiteX[2] * rgbToLmsMatrix[2][2]);
        float discountFactorCalc = (float) Math.exp((-equilibriumLuminance - 42.0f) / 92.0f);
        // The degree of adaptation falls as luminance L rises, then it is clamped to the range 0
        // to 1.
        float degreeOfAdaptation = StringFormatter.lerpScale(discountFactorCalc, 0.2777778f, 1.0f, 1.0f);
        degreeOfAdaptation = degreeOfAdaptation > 1.0 ? 1.0f : (degreeOfAdaptation < 0.0 ? 0.0f : degreeOfAdaptation);
        // Each factor blends full adaptation, 100 over white's response, with none, which is 1: at
        // degree 1 it is 100 / whiteLmsR, and at degree 0 it is 1.
        float discountFactorLms1 = degreeOfAdaptation * (100.0f / whiteLmsR) + 1.0f - degreeOfAdaptation;
        float discountFactorLms2 = degreeOfAdaptation * (100.0f / whiteLmsG) + 1.0f - degreeOfAdaptation;
        float discountFactorLms3 = degreeOfAdaptation * (100.0f / whiteLmsB) + 1.0f - degreeOfAdaptation;
        float[] discountFactors = {discountFactorLms1, discountFactorLms2, discountFactorLms3};
        float adaptationFactor = 1.0f / (5.0f * equilibriumLuminance + 1.0f);
        // This is k to the fourth power, where k = 1 / (5L + 1).
        float fourthRootAdaptation = adaptationFactor * adaptationFactor * adaptationFactor * adaptationFactor;
        float adaptationFactorCube = (float) Math.cbrt(equilibriumLuminance * 5.0);
        // Stored as fl: L·k⁴ plus 0.1·(1 − k⁴)²·cbrt(5L).
        float baseLuminanceFactor = equilibriumLuminance * fourthRootAdaptation +
                0.1f * (1.0f - fourthRootAdaptation) * (1.0f - fourthRootAdaptation) * adaptationFactorCube;
        // Luminance over white's Y; it is stored as n and gives z = 1.48 + √n and nbb = ncb =
        // 0.725 / n^0.2.
        float relativeY = ColorMatrices.getLuminance() / whiteX[1];
        float nonlinearity = (float) Math.sqrt(relativeY) + 1.48f;
        float backgroundInduction = 0.725f / (float) Math.pow(relativeY, 0.2);
        // Each adapted white cone is raised to 0.42 and then compressed by 400x / (x + 27.13).
        float[] discountedWhiteCones = {
                (float) Math.pow(discountFactors[0] * baseLuminanceFactor * whiteLmsR / 100.0, 0.42),
                (float) Math.pow(discountFactors[1] * baseLuminanceFactor * whiteLmsG / 100.0, 0.42),
                (float) Math.pow(discountFactors[2] * baseLuminanceFactor * whiteLmsB / 100.0, 0.42)
        };
        float baseConeR = (400.0f * discountedWhiteCones[0]) / (discountedWhiteCones[0] + 27.13f);
        float baseConeG = (400.0f * discountedWhiteCones[1]) / (discountedWhiteCones[1] + 27.13f);
        float baseConeB = (400.0f * discountedWhiteCones[2]) / (discountedWhiteCones[2] + 27.13f);
        float[] baseCones = {baseConeR, baseConeG, baseConeB};
        // The first cone is weighted twice and the second once. scaledSum combines that sum, the
        // third cone with 0.05 and the background term into aw.
        float rgSum = baseCones[0] * 2.0f + baseCones[1];
        float a = LayoutMath.scaledSum(baseCones[2], 0.05f, rgSum, backgroundInduction);
        // Surround constants 0.69 and 1.0 are stored as c and nc, and flRoot is fl to the power
        // 0.25.
        DEFAULT = new ViewingConditions(relativeY, a, backgroundInduction, backgroundInduction, 0.69f, 1.0f, discountFactors, baseLuminanceFactor, (float) Math.pow(baseLuminanceFactor, 0.25), nonlinearity);
    }

    public ViewingConditions(float n, float aw, float nbb, float ncb, float c, float nc, float[] rgbD, float fl, float flRoot, float z) {
        this.n = n;
        this.aw = aw;
        this.nbb = nbb;
        this.ncb = ncb;
        this.c = c;
        this.nc = nc;
        this.rgbD = rgbD;
        this.fl = fl;
        this.flRoot = flRoot;
        this.z = z;
    }
}
