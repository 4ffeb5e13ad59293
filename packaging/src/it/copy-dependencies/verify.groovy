def target = new File(basedir, 'target')
assert new File(target, 'all').list().sort() == ['dep-final.jar', 'hamcrest-core-1.3.jar']
assert new File(target, 'direct').list() == ['dep-final.jar']
