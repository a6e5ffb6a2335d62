package net.objecthunter.exp4j.function;

/**
 * Raises e to the argument and subtracts one: expm1(0) gives 0.0.
 */
final class Expm1Function extends Function {

    Expm1Function(String function, int numArguments) {
        super(function, numArguments);
    }

    @Override
    public double apply(double... args) {
        return Math.expm1(args[0]);
    }
}
