/*
 * Turns a list of y values into curve points. The first and last values become plain endpoints,
 * and each interior value gets two control handles set along the average direction of its
 * neighbouring slopes. A list of n values gives n points when n is at least 2, one point for a
 * single value and none for an empty list.
 */
package app.ui.helpers

import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

object CurvePointBuilder {
    fun buildCurvePoints(values: List<Float>): List<CurvePoint> {
        val curvePoints = mutableListOf<CurvePoint>()
        if (values.isNotEmpty()) {
            curvePoints.add(
                CurvePoint().apply {
                    isControl = false
                    center = 0.5f
                    y = values.first()
                },
            )
        }

        val horizontalScalar = 1f
        val controlAngle = 0.3f

        // For fewer than three values this range is empty (1..0, 1..-1 or 1..-2), so no interior
        // points are made.
        for (i in 1..values.size - 2) {
            val prevY = values[i - 1]
            val currY = values[i]
            val nextY = values[i + 1]

            // With horizontalScalar at 1, each slope is just the y difference between neighbours.
            val leftOrientation = atan((currY - prevY) / horizontalScalar)
            val rightOrientation = atan((nextY - currY) / horizontalScalar)

            // the left angle is shifted by -PI and back before averaging
            val globalOrientation = (rightOrientation + (leftOrientation - Math.PI) + Math.PI) / 2f

            // The handle length is always controlAngle, because the cos and sin of one angle form
            // a unit vector. For example, values 0, 1, 2 give both angles atan(1) ≈ 0.785 and dx =
            // dy ≈ 0.212, so the handles sit at (0.288, 0.788) and (0.712, 1.212).
            val controlDx: Float = controlAngle * cos(globalOrientation).toFloat()
            val controlDy: Float = controlAngle * sin(globalOrientation).toFloat()

            curvePoints.add(
                CurvePoint().apply {
                    isControl = true
                    center = 0.5f
                    y = currY

                    controlX1 = center - controlDx
                    controlY1 = y - controlDy
                    controlX2 = center + controlDx
                    controlY2 = y + controlDy
                },
            )
        }

        if (values.size >= 2) {
            curvePoints.add(
                CurvePoint().apply {
                    isControl = false
                    center = 0.5f
                    y = values.last()
                },
            )
        }
        return curvePoints
    }

    /**
     * Only interior points have isControl set to true and their handle fields filled in; endpoints
     * keep the control coordinates at 0.
     */
    class CurvePoint {
        var center = 0f
        var isControl = false

        var controlX1 = 0f
        var controlY1 = 0f

        var y = 0f

        var controlX2 = 0f
        var controlY2 = 0f
    }
}
