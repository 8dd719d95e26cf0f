/*
 * Exercises GenericHibernateDaoImpl through ClienteDao. A DAO built with no arguments is expected
 * to open, commit and close its own session for each call, so every result is read back through a
 * fresh call. One built from a session and transaction leaves committing, rolling back and closing
 * to the caller. Filters here are HQL fragments keyed by parameter name, and counts come back as
 * Strings.
 */
package qcs.persistence.template.hibernate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static qcs.persistence.teste.Banco.nomes;

import java.util.Collections;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.Before;
import org.junit.Test;

import qcs.persistence.teste.Banco;
import qcs.persistence.teste.Cliente;
import qcs.persistence.teste.ClienteDao;
import qcs.persistence.util.HibernateUtil;

public class GenericHibernateDaoImplTest {

	private ClienteDao dao;

	@Before
	public void preparar() {
		Banco.limpar();
		dao = new ClienteDao();
	}

	/**
	 * create signals a failed write by returning null, so each row built here is checked for it.
	 */
	private void criar(String... nomes) {
		for (String nome : nomes) {
			assertNotNull(dao.create(new Cliente(nome)));
		}
	}

	@Test
	public void criaBuscaAtualizaERemove() {
		Cliente ana = dao.create(new Cliente("Ana"));
		assertEquals("Ana", dao.find(ana.getId()).getNome());
		// Separate DAO instances are expected to share one SessionFactory.
		assertSame(dao.getSessionFactory(), new ClienteDao().getSessionFactory());
		// Unlike HibernateDaoImpl's find, this find returns null for a missing id instead of
		// throwing.
		assertNull(dao.find(-1L));

		ana.setNome("Bia");
		assertEquals("Bia", dao.merge(ana).getNome());
		assertEquals("Bia", dao.find(ana.getId()).getNome());

		assertNotNull(dao.remove(ana));
		assertNull(dao.find(ana.getId()));
	}

	@Test
	public void createComNuloEmPropriedadeObrigatoriaDevolveNuloENaoGrava() {
		// A null nome breaks the nullable=false column on Cliente. create is expected to return
		// null and leave the table empty, so the count is "0".
		assertNull(dao.create(new Cliente(null)));
		assertEquals("0", dao.getMaxRows());
	}

	@Test
	public void listaPaginaContaELimpaASessao() {
		criar("Bia", "Ana", "Caio");
		assertEquals(3, dao.listAll().size());
		// Descending over Ana, Bia and Caio gives Caio, Bia as the first two. The next line goes
		// ascending from offset 1, giving Bia, Caio.
		assertEquals("Caio Bia", nomes(dao.list(0, 2, "nome", true)));
		assertEquals("Bia Caio", nomes(dao.list(1, 2, "nome", false)));
		assertEquals("3", dao.getMaxRows());

		Session sessao = dao.getSession();
		// cleanSession is expected to close the DAO's session, so the reference taken just before
		// must then report closed.
		dao.cleanSession();
		assertFalse(sessao.isOpen());
	}

	@Test
	public void filtraPorFragmentosHql() {
		criar("Ana", "Bia", "Caio");
		Map<String, String> fragmentos = Collections.singletonMap("nome", "o.nome = :nome");
		Map<String, Object> valores = Collections.<String, Object> singletonMap("nome", "Ana");
		assertEquals("Ana", nomes(dao.find(fragmentos, valores, 0, 10)));
		assertEquals("1", dao.getMaxRows(fragmentos, valores));
		assertEquals(3, dao.find(null, null, 0, 10).size());
		assertEquals("3", dao.getMaxRows(null, null));
		// With an empty value map the fragment is expected to be left out rather than bound to a
		// missing parameter, so all 3 rows match.
		assertEquals(3, dao.find(fragmentos, Collections.<String, Object> emptyMap(), 0, 10).size());
		assertEquals("3", dao.getMaxRows(fragmentos, Collections.<String, Object> emptyMap()));
	}

	@Test
	public void usaASessaoEATransacaoDeQuemChama() {
		Session sessao = HibernateUtil.getSession();
		Transaction tx = sessao.beginTransaction();
		assertNotNull(new ClienteDao(sessao, tx).create(new Cliente("Ana")));
		// The DAO must neither commit nor close what it was given. The caller's own commit is what
		// makes the row visible to the self-managed dao.
		assertTrue(sessao.isOpen() && tx.isActive());
		tx.commit();
		assertEquals("1", dao.getMaxRows());

		tx = sessao.beginTransaction();
		assertNotNull(new ClienteDao(sessao, tx).create(new Cliente("Bia")));
		// The rollback discards Bia, so the count stays at "1".
		tx.rollback();
		assertEquals("1", dao.getMaxRows());
		sessao.close();
	}

}
